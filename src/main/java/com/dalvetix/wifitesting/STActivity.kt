/*
 * Hosts three pages in a ViewPager2 that changes page only through custom text tabs, and routes
 * each launch intent to a page, sometimes with an automatic action. onCreate builds the page list,
 * the adapter and the tab listeners, then calls doInitPage; onNewIntent calls doInitPage again for
 * later intents. onResume sets resumed, registers GalleTra marks and schedules a delayed consent
 * dialog check, while onPause clears resumed and initPending. These flags, with vpnShown, are
 * shared by the lifecycle callbacks, the showVpnDialog coroutine and the GalleTra callback.
 */
package com.dalvetix.wifitesting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import databinding.ActivityStBinding
import app.ui.dialog.ConsentDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.listener.TestCallbacks
import common.ConfigKeys
import common.ConfigManager
import common.EventUtils
import util.Logger
import galletra.GalleTra

class STActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private val binding by lazy { ActivityStBinding.inflate(layoutInflater) }

    // After a recreation these are the pages the adapter restored (tagged "f" + position).
    private val firstFragment by lazy { supportFragmentManager.findFragmentByTag("f0") as? SpeedTestFragment ?: SpeedTestFragment() }
    private val secondFragment by lazy { supportFragmentManager.findFragmentByTag("f1") as? ConnectFragment ?: ConnectFragment() }
    /**
     * Unlike the other two pages, this one is always created new, with no tag lookup.
     */
    private val thirdFragment by lazy { AboutFragment() }
    /**
     * Filled in page order in onCreate before the adapter is set, because the adapter's item count
     * and createFragment both read it.
     */
    private val fragments = ArrayList<Fragment>()

    private val tabViews by lazy {
        arrayListOf<AppCompatTextView>(
            binding.tabSpeedTest,
            binding.tabConnect,
            binding.tabAbout,
        )
    }

    /**
     * Tints the tab at index with selected_tab_color and every other tab with text_color, and
     * moves the pager there without animation. For example, tabSelector(1) highlights tabConnect
     * and shows page 1.
     */
    private val tabSelector: (Int) -> Unit = { index ->
        tabViews.forEachIndexed { i, tv ->
            if (i == index) {
                tv.setTextColor(resources.getColor(R.color.selected_tab_color))
                TextViewCompat.setCompoundDrawableTintList(tv, this.getColorStateList(R.color.selected_tab_color))
                binding.viewPager.setCurrentItem(index, false)
            } else {
                tv.setTextColor(resources.getColor(R.color.text_color))
                TextViewCompat.setCompoundDrawableTintList(tv, this.getColorStateList(R.color.text_color))
            }
        }
    }

    /**
     * True only while the consent dialog is on screen: its show listener sets it and its dismiss
     * listener clears it.
     */
    private var vpnShown = false
    /**
     * Set when launch extra 10 or 11 schedules an automatic action, which blocks the dialog;
     * onPause and the end of the dialog check clear it.
     */
    private var initPending = false
    private var resumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        fragments.add(firstFragment)
        fragments.add(secondFragment)
        fragments.add(thirdFragment)

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
        // With swiping off, page changes go only through tabSelector, which keeps the tab tints in
        // step with the page.
        binding.viewPager.isUserInputEnabled = false

        tabViews.forEachIndexed { index, textView ->
            textView.setOnClickListener { view ->
                onTabClicked(index, view)
            }
        }

        doInitPage(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the MainScope, so a dialog check still waiting on its delay never runs.
        cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent becomes an empty one, whose missing extra reads as -1 and selects page 0.
        doInitPage(intent ?: Intent())
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    private fun onTabClicked(index: Int, view: View) {
        // Tab clicks are ignored while either fragment's static flag reports a running test or
        // animation.
        if (SpeedTestFragment.isRunning || ConnectFragment.animating) return
        tabSelector(index)
    }
    override fun onResume() {
        super.onResume()
        resumed = true
        requestAds()
        showVpnDialog()
    }

    private fun requestAds() {
        GalleTra.require(markName = "vn_suc-in")
        // The toggle callback shows this mark only if the activity is resumed at that moment.
        GalleTra.require(markName = "bar-na", callbacks = object : TestCallbacks {
            override fun onToggle(toggle: Boolean) {
                if (resumed) {
                    val bundle = Bundle()
                    bundle.putInt("type", 2)
                    GalleTra.show(this@STActivity, "bar-na", bundle = bundle)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        initPending = false
    }

    private fun showVpnDialog() {
        launch {
            // The flags are read after the wait, so a pause during it, or a pending launch action,
            // suppresses the dialog.
            delay(500)
            val switchOn = ConfigManager.getInstance().getBoolean(ConfigKeys.of("vup", "vpn_guide"))
            Logger.log("switch:$switchOn,vpnShow:$vpnShown,giveVpnGuTOOutsideTag:${HiltApp.isVpnGuideAllowed},isConnect:${ConnectFragment.connected}")
            if (switchOn && !vpnShown && HiltApp.isVpnGuideAllowed && !initPending && resumed && !ConnectFragment.connected) {
                // Cleared before showing, so later resumes do not open a second dialog.
                HiltApp.isVpnGuideAllowed = false
                ConsentDialog(
                    this@STActivity,
                    onConnect = {
                        tabSelector(1)
                        lifecycleScope.launch {
                            // Matches launch extra 11: page 1 is selected, then the connection
                            // starts 300 ms later.
                            delay(300)
                            secondFragment.startConnection(true, false)
                        }
                    },
                ).apply {
                    setOnDismissListener {
                        vpnShown = false
                    }
                    setOnShowListener {
                        EventUtils.logEvent(this@STActivity, "guide_v")
                        vpnShown = true
                    }
                }.show()
            }

            // A resumed check uses up the permission whether or not the dialog appeared.
            if (resumed) {
                HiltApp.isVpnGuideAllowed = false
            }
            // Clearing this lets only the first check after a launch action be suppressed.
            initPending = false
        }
    }

    // Selects the tab from the launch extra; 10 and 11 also start the tab's action.
    private fun doInitPage(intent: Intent) {
        // -1 and 0 select page 0, 1 selects page 1, 10 and 11 add their action, and any other
        // value leaves the page unchanged.
        val type = intent.getIntExtra("", -1)
        if (type == -1) {
            tabSelector(0)
        }
        if (type == 0) {
            tabSelector(0)
        }
        if (type == 10) {
            tabSelector(0)
            initPending = true
            // Runs on lifecycleScope, so it is cancelled if the activity is destroyed before the
            // 300 ms delay ends.
            lifecycleScope.launch {
                delay(300)
                firstFragment.beginTest()
            }
        }
        if (type == 1) {
            tabSelector(1)
        }
        if (type == 11) {
            tabSelector(1)
            initPending = true
            lifecycleScope.launch {
                delay(300)
                secondFragment.startConnection(true, false)
            }
        }
    }

}
