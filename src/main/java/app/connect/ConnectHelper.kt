/*
 * connect registers a BaseService callback that forwards each state change to the listener, then
 * tells the listener it is attached and hands it the current state; release reverses this. The two
 * fields are set and cleared together, so a null callback means nothing is registered.
 */
package app.connect

import android.content.Context
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.BaseService.State

/**
 * The app's connection to the VPN service: reports the service's state to one listener from connect until
 * release. With autoConnect, connect also starts the service when it is idle or stopped.
 */
class ConnectHelper(private val autoConnect: Boolean) {
    private var listener: ConnectionTestListener? = null
    private var callback: BaseService.Callback? = null

    fun connect(context: Context, listener: ConnectionTestListener) {
        // Drops any earlier registration first, so a second connect never leaves two callbacks
        // reporting.
        release(context)
        val callback = object : BaseService.Callback {
            override fun stateChanged(state: State, profileName: String?, msg: String?) {
                listener.onStateChanged(state, profileName, msg)
            }
        }
        this.listener = listener
        this.callback = callback
        BaseService.register(callback)
        listener.onServiceAttached()
        val state = BaseService.state
        listener.onServiceConnected(state)
        if (autoConnect && (state == State.Idle || state == State.Stopped)) {
            Core.startService()
        }
    }

    fun release(context: Context) {
        val callback = this.callback ?: return
        val listener = this.listener
        // Fields are cleared before unregistering, so a repeated release returns at the first
        // line.
        this.callback = null
        this.listener = null
        BaseService.unregister(callback)
        listener?.onServiceDetached()
    }

    interface ConnectionTestListener {
        fun onServiceAttached() {}
        fun onServiceDetached() {}
        fun onStateChanged(state: State, profileName: String?, msg: String?)
        fun onServiceConnected(state: State)
    }
}
