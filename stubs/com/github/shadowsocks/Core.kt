// Plain stand-in for the VPN core library's service control (the library, a device-level VPN service, is not
// served or rebuilt here). Start and stop only move BaseService through its states, one step per main-Looper
// message, so the registered callbacks see each step.
package com.github.shadowsocks

import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore

object Core {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    // Counts start/stop calls, so a later call supersedes the second step of an earlier one.
    @Volatile
    private var op = 0

    // Selects the profile.
    fun switchProfile(id: Long) {
        DataStore.profileId = id
    }

    // Starts (or restarts) the service with the selected profile: Connecting, then Connected.
    fun startService() {
        val myOp = ++op
        handler.post {
            val name = ProfileManager.getProfile(DataStore.profileId)?.name
            BaseService.changeState(State.Connecting, name)
            handler.post {
                if (op == myOp) BaseService.changeState(State.Connected, name)
            }
        }
    }

    // Stops the service: Stopping, then Stopped. Nothing happens unless it is running.
    fun stopService() {
        val myOp = ++op
        handler.post {
            if (!BaseService.state.canStop) return@post
            val name = ProfileManager.getProfile(DataStore.profileId)?.name
            BaseService.changeState(State.Stopping, name)
            handler.post {
                if (op == myOp) BaseService.changeState(State.Stopped, name)
            }
        }
    }
}
