/*
 * Sets up the app process and its ad placements. Only the main process runs the setup: it
 * initializes preferences, fetches config, initializes GalleTra and registers a source factory
 * that turns the JSON "ad" config entry into placement requests. It then refetches config and
 * refreshes profiles each time the app returns to the foreground, and opens STActivity when the
 * launcher fires. On the first run it requests the "progress" placement once. The companion sets a
 * profile's image value from its country name.
 */
package com.dalvetix.wifitesting

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import callback.OnLaunchListener
import com.github.shadowsocks.database.Profile
import com.google.gson.Gson
import com.mellatro.galletra.constants.WebType
import com.dalvetix.wifitesting.utils.Ad
import common.ConfigKeys
import common.ConfigManager
import common.PrefsManager
import common.ProcessUtils
import core.STNative
import launcher.AppLauncher
import app.listener.SourceFactory
import placement.CheckRequest
import galletra.GalleTra
import util.Logger

class STApplication : HiltApp() {

    private val gson = Gson()

    private fun requestProgressAd() {
        GalleTra.require("progress")
    }

    override fun onCreate() {
        super.onCreate()

        // This runs in every process, before the main-process check, so it must not depend on the
        // setup done below.
        STNative.init(this, STActivity::class)
        if (ProcessUtils.isMainProcess(this)) {

            PrefsManager.getInstance().init(this)
            ConfigManager.getInstance().fetch()

            GalleTra.fixInit(this)

            // Builds the ad placements from the "ad" config entry
            GalleTra.setSourceFactory(object : SourceFactory {
                private fun createMark(name: String, type: WebType, count: Int, location: Int, ids: Array<String>): CheckRequest {
                    return CheckRequest(name, type, count, location, ids)
                }

                // Each call reads and parses the current config string again. It returns null when
                // the entry is missing, empty or unparseable, or when markName is not one of the
                // listed names.
                override fun createSource(markName: String): CheckRequest? {
                    val adString = ConfigManager.getInstance().getString(
                        ConfigKeys.of("stfiles", "ad")
                    )
                    // A parse failure is caught and logged, so bad config yields null instead of
                    // crashing the caller.
                    val ad = try {
                        if (adString == null || adString.length == 0) {
                            null
                        } else {
                            gson.fromJson(adString, Ad::class.java)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    if (ad == null)
                        return null


                    // These names must match the strings passed to require and
                    // show, such as "bar-na" and "progress".
                    return when (markName) {
                        ("bar-na") -> {
                            // Each known name maps to a WebType, two fixed numbers and the
                            // matching id list from Ad. For example, "vn_suc-na" gives NATIVE with
                            // 15 and 2 and the ids in ad.vn_suc_na.
                            createMark(markName, WebType.NATIVE, 10, 2, ad.bar_na.toTypedArray())
                        }

                        ("progress") -> {
                            createMark(markName, WebType.PLAQUE, 10, 2, ad.progress.toTypedArray())
                        }

                        ("vn_suc-na") -> {
                            createMark(markName, WebType.NATIVE, 15, 2, ad.vn_suc_na.toTypedArray())
                        }
                        ("vn_suc-in") -> {
                            createMark(markName, WebType.PLAQUE, 15, 2, ad.vn_suc_in.toTypedArray())
                        }
                        ("wifi_sur-na") -> {
                            createMark(markName, WebType.NATIVE, 10, 2, ad.wifi_sur_na.toTypedArray())
                        }

                        ("wifi_suc-in") -> {
                            createMark(markName, WebType.PLAQUE, 10, 2, ad.wifi_suc_in.toTypedArray())
                        }
                        else -> {
                            null
                        }
                    }
                }
            })

            // Observe app lifecycle for foreground events
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // Only ON_START is handled, which ProcessLifecycleOwner sends whenever the app
                    // as a whole comes back to the foreground.
                    if (event == Lifecycle.Event.ON_START) {
                        Logger.log("to front")
                        ConfigManager.getInstance().fetch()
                        ConnectFragment.refreshProfiles()
                    }
                }
            })

            AppLauncher.setOnLaunchListener(object : OnLaunchListener {
                override fun onLaunch() {
                    val intent = Intent(this@STApplication, STActivity::class.java)
                    // The intent is started from the Application context rather than an Activity,
                    // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("", 0)
                    startActivity(intent)
                }
            })


            // If this is the first launch, request the progress ad in the background
            if (PrefsManager.getInstance().getBoolean("is_active", true)){
                // The key defaults to true when it is absent, so a fresh install enters this
                // branch. Writing false before the request keeps later launches from requesting
                // again.
                PrefsManager.getInstance().putBoolean("is_active", false)
                requestProgressAd()
            }

        }
    }

    companion object CountryFlags {
        /**
         * The same profile object is changed in place and returned. A null profile passes through
         * untouched, and any name not listed gets the value in the else branch.
         */
        fun applyCountryFlag(profile: Profile?): Profile? {
            profile?.let { currentProfile ->
                when (currentProfile.name) {
                    "United States" -> currentProfile.stImage = 2131558453
                    "United Kingdom" -> currentProfile.stImage = 2131558452
                    "Japan" -> currentProfile.stImage = 2131558451
                    "Germany" -> currentProfile.stImage = 2131558450
                    "Canada" -> currentProfile.stImage = 2131558448
                    "France" -> currentProfile.stImage = 2131558449
                    else -> currentProfile.stImage = 2131558447
                }
            }
            return profile
        }
    }

}
