package common

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide flags in one SharedPreferences file; init must run before the first read or write.
 */
class PrefsManager {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return prefs.getBoolean(key, default)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        private val shared by lazy { PrefsManager() }

        fun getInstance(): PrefsManager = shared
    }
}
