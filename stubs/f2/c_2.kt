// Plain stand-in for the VPN core library's service control (the library, a device-level VPN service, is not
// served or rebuilt here). Start and stop only move BaseService through its states, one step per main-Looper
// message, so the registered callbacks see each step.
package f2

import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.ProfileManager

object c_2 {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    // Counts start/stop calls, so a later call supersedes the second step of an earlier one.
    @Volatile
    private var op = 0

    // Selects the profile.
    fun x(id: Long) {
        n2.a_2.id = id
    }

    // Starts (or restarts) the service with the selected profile: Connecting, then Connected.
    fun s() {
        val myOp = ++op
        handler.post {
            val name = ProfileManager.h()?.name
            BaseService.changeState(State.Connecting, name)
            handler.post {
                if (op == myOp) BaseService.changeState(State.Connected, name)
            }
        }
    }

    // Stops the service: Stopping, then Stopped. Nothing happens unless it is running.
    fun w() {
        val myOp = ++op
        handler.post {
            if (!BaseService.state.canStop) return@post
            val name = ProfileManager.h()?.name
            BaseService.changeState(State.Stopping, name)
            handler.post {
                if (op == myOp) BaseService.changeState(State.Stopped, name)
            }
        }
    }
}
