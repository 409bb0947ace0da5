/*
 * Loads config.json from the assets into a JSON object when fetch runs and answers lookups from
 * it; before that, or after a failed read, every lookup sees an empty object.
 */
package common

import com.dalvetix.wifitesting.HiltApp
import org.json.JSONObject
import util.Logger

/**
 * Holds the app's settings, read from the config.json file shipped in the assets.
 */
class ConfigManager {

    @Volatile
    private var config = JSONObject()

    fun fetch() {
        try {
            val text = HiltApp.instance.assets.open("config.json").bufferedReader().use { it.readText() }
            config = JSONObject(text)
        } catch (e: Exception) {
            Logger.log("config fetch failed: $e", "config")
        }
    }

    fun getString(key: String): String? {
        // A missing or JSON-null key gives null; any other value comes back as text.
        return if (config.has(key) && !config.isNull(key)) config.optString(key) else null
    }

    fun getBoolean(key: String): Boolean {
        return config.optBoolean(key, false)
    }

    companion object {
        private val shared by lazy { ConfigManager() }

        fun getInstance(): ConfigManager = shared
    }
}
