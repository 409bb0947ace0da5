/*
 * Shows a spinning loader while ConnectHelper runs a connection test, and dismisses itself on
 * connect or on a stop that carries a message. The shown flag guards show and dismiss, so the
 * helper is connected and released once per cycle. State callbacks mirror the state into
 * ConnectFragment.connected. On service connection, it waits 1.6 s while resumed, then either
 * reports a connection or launches startLauncher.
 */
package app.ui.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.connect.ConnectHelper
import app.connect.ConnectHelper.ConnectionTestListener
import app.stats.ConnectStats
import com.github.shadowsocks.bg.BaseService.State
import com.dalvetix.wifitesting.ConnectFragment
import com.dalvetix.wifitesting.R
import kotlinx.coroutines.delay
import galletra.GalleTra

class LoadingDialog(
    private val activity: Context, private val startLauncher: ActivityResultLauncher<Void?>,
    private val onConnected: (String) -> Unit
) : Dialog(activity), ConnectionTestListener {

    private var animator: ObjectAnimator? = null
    private val connectHelper = ConnectHelper(autoConnect = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.binding_loading)

        window?.decorView?.background = ColorDrawable(context.getColor(android.R.color.transparent))
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Created in onCreate, which super.show runs first, so show can start it; it repeats until
        // dismiss ends it.
        animator = ObjectAnimator.ofFloat(findViewById<View>(R.id.loadingImg), "rotation", 0f, 360f)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.RESTART
    }

    private var shown = false
    override fun show() {
        // Repeated show calls are ignored, so the helper is never connected twice.
        if (shown) return
        super.show()
        shown = true
        GalleTra.require("vn_suc-in")
        GalleTra.require("vn_suc-na")
        animator?.start()
        connectHelper.connect(activity, this)
    }

    override fun dismiss() {
        // Mirrors show, so release only happens after a matching connect.
        if (!shown) return
        shown = false
        connectHelper.release(activity)
        animator?.end()
        super.dismiss()
    }

    override fun onServiceAttached() {
        super.onServiceAttached()
    }

    override fun onServiceDetached() {
        super.onServiceDetached()
    }

    override fun onStateChanged(state: State, profileName: String?, msg: String?) {
        when (state) {
            State.Connected -> ConnectFragment.connected = true

            State.Idle, State.Stopped -> ConnectFragment.connected = false

            else -> {}
        }
        // A Connected state passes an empty string to onConnected before closing.
        if (state == State.Connected) {
            onConnected("")
            dismiss()
        }
        // Stopped closes the dialog only when a message comes with it; Idle and other states leave
        // it open.
        if (state == State.Stopped && msg != null) {
            dismiss()
        }
    }

    override fun onServiceConnected(state: State) {
        when (state) {
            State.Connected -> ConnectFragment.connected = true
            State.Idle, State.Stopped -> ConnectFragment.connected = false
            else -> {}
        }
        (activity as AppCompatActivity).lifecycleScope.launchWhenResumed {
            delay(1600)
            // The profile id falls back to 0 without an active profile; if state.canStop a
            // connection is reported, otherwise startLauncher is launched with null input.
            ConnectStats.setProfileId(ConnectFragment.getActiveProfile()?.id ?: 0)
            if (state.canStop) ConnectStats.reportConnected()
            else startLauncher.launch(null)
        }
    }
}
