/*
 * Drives a single connect card: a tap on the title starts or stops the VPN service through Core, a
 * tap on the container opens STVLActivity to choose a server, and state reports from ConnectHelper
 * redraw the card. The companion holds process-wide state (the profile list built from the
 * "connect"/"vpn" config, the chosen profile, and the connected and animating flags), so it
 * outlives any one fragment instance. startConnection sets animating, spins rightIcon, waits 1.6
 * s, switches profile, then starts, stops or launches the permission contract. The next settled
 * state clears animating, fades the spinner and calls GalleTra.show with "vn_suc-in", whose
 * callbacks lead on to STVRActivity or HiltApp.startStlActivity.
 */
package com.dalvetix.wifitesting

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.ItemCardBinding
import app.listener.LifecycleCallbacks
import common.ConfigKeys
import common.ConfigManager
import common.EventUtils
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.google.gson.Gson
import com.dalvetix.wifitesting.utils.Connect
import com.dalvetix.wifitesting.utils.ConnectItem
import app.connect.ConnectHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import contract.BooleanResultContract
import galletra.GalleTra

class ConnectFragment : Fragment() {
    /**
     * Last state reported by ConnectHelper or set by onPermissionResult; it starts as Idle until
     * the first service callback arrives.
     */
    private var serviceState: State = State.Idle
    private var rotateAnimator: ObjectAnimator? = null
    private var binding: ItemCardBinding? = null
    private val connectHelper = ConnectHelper(autoConnect = false)

    companion object {
        // Companion fields live for the whole process; profiles is cleared and rebuilt in place by
        // refreshProfiles on every onResume.
        val profiles = ArrayList<Profile>()
        var currentProfile: Profile? = null
        var connected = false
        // True from the start of startConnection's coroutine until onAnimationEnded; both click
        // listeners ignore taps while it is set.
        var animating = false

        // Syncs the stored profiles with the server list from the config.
        fun refreshProfiles() {
            val serverConfig = ConfigManager.getInstance().getString(ConfigKeys.of("connect", "vpn"))
            var serverList: List<ConnectItem>? = null
            try {
                if (!serverConfig.isNullOrEmpty()) {
                    // The Gson result is assigned to a List<ConnectItem>, so Connect is a list
                    // type. Malformed JSON is caught and printed, leaving serverList null;
                    // profiles then ends up empty and the loop below deletes every stored profile.
                    serverList = Gson().fromJson(serverConfig, Connect::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            profiles.clear()
            serverList?.forEach {
                profiles.add(Profile(
                    name = it.cn,
                    host = it.host
                ))
            }
            // Host is the only matching key in both directions. E.g. config hosts {a, b} against
            // stored {b, c}: c is deleted, a is created, and b keeps its stored id and fields
            // untouched.
            val managerProfiles = ProfileManager.getAllProfiles()?.toList() ?: ArrayList()
            for (profile in managerProfiles) {
                if (profiles.find { it.host == profile.host } == null) {
                    // Before the selected profile is deleted, the service is stopped.
                    if (DataStore.profileId == profile.id) {
                        Core.stopService()
                    }
                    ProfileManager.delProfile(profile.id)
                }
            }
            // The check runs against the snapshot taken before any insert, so a host listed twice
            // in the config is created twice.
            for (profile in profiles) {
                if (managerProfiles.find { it.host == profile.host } == null) {
                    ProfileManager.createProfile(profile)
                }
            }
        }

        // An explicit currentProfile wins over the selected profile.
        fun getActiveProfile(): Profile? {
            if (currentProfile == null) {
                return ProfileManager.getProfile(DataStore.profileId)
            }
            return currentProfile
        }
    }

    /**
     * Registered as a field initializer, before the fragment is created, which
     * registerForActivityResult requires; the contract's Boolean arrives as the refused flag.
     */
    private val activityLauncher = registerForActivityResult(BooleanResultContract()) {
        onPermissionResult(it)
    }
    /**
     * True means the VPN could not be started (refused): the state goes back to Idle and the UI settles.
     */
    private fun onPermissionResult(refused: Boolean) {
        // A false result leaves the state unchanged; only later ConnectHelper callbacks move it
        // on.
        if (refused) {
            this.serviceState = State.Idle
            this.updateConnectionState()
        }
    }

    /**
     * Forwards a tap on leftIcon to titleText, so both views end up in connectClickListener.
     */
    private fun clickHiddenButton(layout: ItemCardBinding, view: View) {
        layout.titleText.callOnClick()
    }

    private val connectClickListener = View.OnClickListener {
        if (animating) return@OnClickListener
        // With enable false, a Connected service is stopped, and any other state goes to the
        // permission launcher.
        startConnection(enable = false, track = true)
    }

    private val serverSelectClickListener = View.OnClickListener {
        if (animating) return@OnClickListener
        // Request code 16 is the one onActivityResult checks; it acts only on result codes 17 and
        // 18.
        startActivityForResult(Intent(requireActivity(), STVLActivity::class.java), 16)
    }

    private fun startResultScreen() {
        // Connected adds an empty "result" extra, which STVRActivity checks for non-null to change
        // its layout; Stopped opens it without the extra; every other state opens nothing.
        if (serviceState == State.Connected) {
            val resultview = Intent(requireActivity(), STVRActivity::class.java)
            resultview.putExtra("result", "")
            startActivity(resultview)
        }

        if (serviceState == State.Stopped) {
            val resultview = Intent(requireActivity(), STVRActivity::class.java)
            startActivity(resultview)

        }
    }
    /**
     * Keeps the shared connected flag in step first, then redraws only settled states: Connecting
     * and Stopping return before touching the card, so the spinner keeps turning until Connected,
     * Stopped or Idle arrives.
     */
    private fun updateConnectionState() {
        when (serviceState) {
            State.Idle, State.Stopped -> {
                connected = false
            }
            State.Connected -> connected = true
            else -> {}
        }

        if (serviceState == State.Connecting) return
        if (serviceState == State.Stopping) return
        // binding is null between onDestroyView and the next onCreateView; a callback arriving
        // then only updates the flags.
        val layout = binding ?: return
        if (serviceState == State.Connected) {
            layout.leftIcon.setImageResource(R.drawable.stop_btn)
            layout.titleText.setText(R.string.disconnect_str)
        } else {
            layout.leftIcon.setImageResource(R.drawable.start_btn)
            layout.titleText.setText(R.string.connect_str)
        }
        if (animating) {
            // onAnimationEnded runs only once the fade to transparent has finished.
            layout.rightIcon.animate().alpha(0F).withEndAction {
                onAnimationEnded()
            }
                .start()
        }
    }

    private fun onAnimationEnded() {
        // Only Connected or Stopped go on to GalleTra.show; Idle, as after a refused permission,
        // just settles the card.
        rotateAnimator?.end()
        animating = false

        when (serviceState) {
            State.Connected, State.Stopped -> {
                val activity = requireActivity()
                // onClose always opens the result screen; onEnabledChanged opens it on false and
                // calls HiltApp.startStlActivity on true.
                GalleTra.show(activity, "vn_suc-in", object : LifecycleCallbacks {
                    override fun onClose() {
                        startResultScreen()
                    }

                    override fun onEnabledChanged(isEnabled: Boolean) {
                        if (!isEnabled) {
                            startResultScreen()
                        } else {
                            HiltApp.startStlActivity(requireContext())
                        }
                    }
                })
            }
            else -> {}
        }
    }

    fun startConnection(enable: Boolean, track: Boolean) {
        // Both keys are requested before the delay: "vn_suc-in" is shown by onAnimationEnded here
        // and "vn_suc-na" by STVRActivity.
        GalleTra.require("vn_suc-in")
        GalleTra.require("vn_suc-na")
        // The connect event is logged only when starting from Stopped or Idle, not on a disconnect
        // or mid-transition.
        if (track && (serviceState != State.Connected && (serviceState == State.Stopped || serviceState == State.Idle))) {
            activity?.let { EventUtils.logEvent(it, "v_connect") }
        }
        // The coroutine runs in lifecycleScope, so destroying the fragment during the delay
        // cancels it before any service call.
        lifecycleScope.launch {
            val layout = binding
            if (layout != null) {
                layout.rightIcon.animate().alpha(1F).start()
                rotateAnimator?.start()
                if (serviceState == State.Connected && !enable) {
                    layout.titleText.setText(R.string.disconnecting_str)
                } else {
                    layout.titleText.setText(R.string.connecting_str)
                }
            }
            animating = true
            // The 1.6 s pause keeps the spinner visible before the service call, while animating
            // blocks further taps.
            delay(1600)
            // With no active profile, id 0 is passed to switchProfile.
            Core.switchProfile(getActiveProfile()?.id ?: 0L)
            if (serviceState == State.Connected) {
                // When already Connected, enable restarts the service and otherwise stops it; when
                // not Connected, the permission launcher runs whatever enable is.
                if (enable) {
                    Core.startService()
                } else {
                    Core.stopService()
                }
            } else {
                // The launcher takes null input; its Boolean result reaches onPermissionResult.
                activityLauncher.launch(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding profiles on each resume syncs the stored profiles with the current config
        // before the user can connect.
        refreshProfiles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context ?: return
        // Unless already connected, the service is stopped before the state callback is registered.
        if (!connected) Core.stopService()
        // Both callbacks take the same path, so the state reported on binding and each later
        // change redraw the card alike.
        connectHelper.connect(context, object : ConnectHelper.ConnectionTestListener {
            override fun onStateChanged(state: State, profileName: String?, msg: String?) {
                this@ConnectFragment.serviceState = state
                this@ConnectFragment.updateConnectionState()
            }

            override fun onServiceConnected(state: State) {
                this@ConnectFragment.serviceState = state
                this@ConnectFragment.updateConnectionState()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 18 shows the active profile's name and its image when stImage is set; 17 shows
        // the smart label and icon; any other code, including a cancel, returns without
        // connecting. Both accepted codes then connect with enable true, which restarts the
        // service when it is already Connected.
        if (requestCode == 16) {
            when (resultCode) {
                18 -> {
                    run {
                        val active = getActiveProfile() ?: return@run
                        val layout = binding ?: return@run
                        layout.valueText.text = active.name
                        active.stImage?.let { layout.iconImage.setImageResource(it) }
                    }
                }
                17 -> {
                    run {
                        val layout = binding ?: return@run
                        layout.valueText.setText(R.string.smart_should_str)
                        layout.iconImage.setImageResource(R.drawable.country_smart_small_ic)
                    }
                }
                else -> return
            }
            startConnection(true, true)
        }
    }

    override fun onCreate(savedBundle: Bundle?) {
        super.onCreate(savedBundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedBundle: Bundle?
    ): View {
        // Inflates through the fragment's own layoutInflater with no parent; the binding is kept
        // for the callbacks until onDestroyView clears it.
        val layout = ItemCardBinding.inflate(layoutInflater)
        this.binding = layout
        layout.leftIcon.setOnClickListener {
            clickHiddenButton(layout, it)
        }
        layout.titleText.setOnClickListener(connectClickListener)
        layout.container.setOnClickListener(serverSelectClickListener)

        // Endless 0° to 360° rotation of rightIcon, started in startConnection and ended in
        // onAnimationEnded.
        rotateAnimator = ObjectAnimator.ofFloat(layout.rightIcon, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        return layout.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later use reads binding through a null check, so callbacks after this point skip
        // the views.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper bound in onViewCreated, using the context while the fragment is
        // still attached.
        val context = this.context ?: return
        this.connectHelper.release(context)
    }
}
