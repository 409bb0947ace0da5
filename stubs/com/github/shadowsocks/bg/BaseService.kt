// Plain stand-in for the VPN core library's service (a device-level VPN service, not served or rebuilt here).
// It holds the service state in memory and tells the registered callbacks of each change.
package com.github.shadowsocks.bg

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped
    }

    interface Callback {
        fun stateChanged(state: State, profileName: String?, msg: String?)
    }

    private val callbacks = ArrayList<Callback>()

    @Volatile
    var state: State = State.Idle
        private set

    fun register(callback: Callback) {
        synchronized(callbacks) { if (!callbacks.contains(callback)) callbacks.add(callback) }
    }

    fun unregister(callback: Callback) {
        synchronized(callbacks) { callbacks.remove(callback) }
    }

    fun changeState(state: State, profileName: String?, msg: String? = null) {
        this.state = state
        val current = synchronized(callbacks) { callbacks.toList() }
        current.forEach { it.stateChanged(state, profileName, msg) }
    }
}
