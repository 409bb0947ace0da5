package com.dalvetix.wifitesting

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

open class HiltApp : Application() {

    override fun onCreate() {
        // Set before anything else, so ConfigManager can reach the app context during onCreate.
        instance = this
        super.onCreate()
    }

    companion object {
        lateinit var instance: HiltApp

        // One VPN-guide allowance per process; STActivity uses it up.
        var isVpnGuideAllowed = true

        fun startStlActivity(context: Context) {
            val intent = Intent(context, STLActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
