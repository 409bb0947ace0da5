/*
 * Checks the app's outer screens and start-up: the launch screen, the main screen's pager and the
 * int extras it reacts to, the VPN guide, both result screens, the about tab, the Wi-Fi
 * notification, and the config and ad placements loaded at start. Every activity is opened through
 * start, which records its controller. reset, run before and after each test, pauses, stops and
 * destroys those activities and clears the static flags the fragments share. The int under the
 * empty key picks the tab (0 or 1) or an action (10 or 11).
 */
package com.dalvetix.wifitesting

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.server.ServerRepository
import app.ui.dialog.ConsentDialog
import com.google.android.gms.ads.StandInFill
import com.mellatro.galletra.constants.WebType
import common.ConfigKeys
import common.ConfigManager
import common.PrefsManager
import core.Engine
import galletra.GalleTra
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(AppRunner::class)
class ShellTest {
    companion object { init { AppStart.BACKEND } }

    private val app = ApplicationProvider.getApplicationContext<STApplication>()
    private val open = ArrayList<ActivityController<*>>()

    @Before @After
    fun reset() {
        // Activities are taken down in lifecycle order before the list is cleared.
        open.forEach { it.pause().stop().destroy() }
        open.clear()
        SpeedTestFragment.isRunning = false
        ConnectFragment.animating = false
        ConnectFragment.connected = false
        HiltApp.isVpnGuideAllowed = true
        StandInFill.fillForTests = { false }
    }

    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Any>): T {
        val i = Intent(app, type)
        // Int extras go in as ints so getIntExtra can read them; any other value must be
        // Serializable, such as a Result.
        extras.forEach { (k, v) -> if (v is Int) i.putExtra(k, v) else i.putExtra(k, v as java.io.Serializable) }
        return Robolectric.buildActivity(type, i).setup().also { open.add(it) }.get()
    }

    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun page(a: Activity) = a.findViewById<ViewPager2>(R.id.view_pager).currentItem

    @Test
    fun launchLoadsServersThenOpensMainTab1() {
        // Sets the launch screen's private static first-launch flag through reflection and empties
        // the server list and Engine, so the launch must load servers itself.
        STLActivity::class.java.getDeclaredField("isFirstEverLaunch").apply { isAccessible = true }.setBoolean(null, true)
        ServerRepository.serverList.clear()
        Engine.setServers(emptyArray())
        val launch = start(STLActivity::class.java)
        AppStart.waitFor { idle(500); launch.isFinishing }
        val main = next(launch)
        assertEquals(STActivity::class.java.name, main.component!!.className)
        // The launch screen opens the main screen on tab 1; servers may reach Engine only after
        // that, so the test waits for them.
        assertEquals(1, main.getIntExtra("", -1))
        AppStart.waitFor { Engine.serverCount() > 0 }
    }

    @Test
    fun launchExtraPicksTabAndStartsActions() {
        assertEquals(0, page(start(STActivity::class.java, "" to 0)))
        val main = start(STActivity::class.java, "" to 1)
        idle(100)
        assertEquals(1, page(main))
        // While a speed test runs, tapping the speed-test tab leaves the pager where it is; once
        // the test stops, the tap moves to page 0.
        SpeedTestFragment.isRunning = true
        main.click(R.id.tab_speed_test)
        assertEquals(1, page(main))
        SpeedTestFragment.isRunning = false
        main.click(R.id.tab_speed_test)
        assertEquals(0, page(main))

        // Extra 10 starts a speed test and extra 11 starts the connect animation; each is checked
        // after idling 400 ms.
        start(STActivity::class.java, "" to 10)
        idle(400)
        assertTrue(SpeedTestFragment.isRunning)
        start(STActivity::class.java, "" to 11)
        idle(400)
        assertTrue(ConnectFragment.animating)
    }

    @Test
    fun vpnGuideShowsOncePerProcessAndGoesToConnect() {
        // On tab 0 with the guide allowed, the guide dialog appears within 600 ms and clears
        // HiltApp.isVpnGuideAllowed, which keeps it to once per process.
        val main = start(STActivity::class.java, "" to 0)
        idle(600)
        val dialog = ShadowDialog.getLatestDialog() as ConsentDialog
        assertTrue(dialog.isShowing)
        assertFalse(HiltApp.isVpnGuideAllowed)
        // The guide's action button closes it and moves the pager to the connect tab.
        dialog.findViewById<View>(R.id.action_button).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(1, page(main))
        // Pausing and resuming must not raise a new dialog: the latest one is still the guide.
        open[0].pause().resume()
        idle(600)
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun resultShowsValuesOnceDailyPanelAndBack() {
        val r = Result().apply {
            dl = 50f; ul = 123.4f; ping = 12.34f; jitter = 3.21f
            info = "127.0.0.1 - Local, Loopback"; ip = "10.0.0.2"
        }
        val a = start(STRActivity::class.java, STRActivity.RESULT_KEY to r)
        val want = listOf("50.0", "2min44s", "123", "123M", "12.3", a.getString(R.string.jitter) + " 3.2ms", "127.0.0.1", "Local", "10.0.0.2")
        val ids = listOf(R.id.download_value, R.id.download_time, R.id.upload_value, R.id.speed_text, R.id.ping_value, R.id.jitter_text, R.id.server_name, R.id.server_location, R.id.ip_text)
        assertEquals(want, ids.map { a.text(it) })
        assertEquals("1min40s", start(STRActivity::class.java, STRActivity.RESULT_KEY to Result().apply { ul = 0.4f }).text(R.id.upload_time))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rate_button).visibility)
        // Back from the result screen returns to the main screen on tab 1.
        a.onBackPressed()
        val back = next(a)
        assertEquals(STActivity::class.java.name, back.component!!.className)
        assertEquals(1, back.getIntExtra("", -1))

        // Without a result extra, the screen shows the failure text and hides the rate button.
        val failed = start(STRActivity::class.java)
        assertEquals("Test failed, please try again", failed.text(R.id.status_text))
        assertEquals(View.GONE, failed.findViewById<View>(R.id.rate_button).visibility)
    }

    @Test
    fun vpnResultButtonsPanelsAndDailyFirstOpen() {
        // Without a "result" extra, both panels show. subtitle_text leads on with extra 11
        // (connect) and value_text with extra 10 (speed test).
        val a = start(STVRActivity::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.left_panel).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.container).visibility)
        a.click(R.id.subtitle_text)
        assertEquals(11, next(a).getIntExtra("", -1))
        a.click(R.id.value_text)
        assertEquals(10, next(a).getIntExtra("", -1))
        // A "result" extra, whatever its value, hides both panels.
        val b = start(STVRActivity::class.java, "result" to "ok")
        assertEquals(View.GONE, b.findViewById<View>(R.id.left_panel).visibility)
        assertEquals(View.GONE, b.findViewById<View>(R.id.container).visibility)
    }

    @Test
    fun aboutTabLinksAndVersion() {
        val main = start(STActivity::class.java, "" to 0)
        main.click(R.id.tab_about)
        idle(100)
        assertEquals("Version 1.0", main.text(R.id.preferences_button))
        val pkg = app.packageName
        val want = listOf(
            "android.intent.action.VIEW https://play.google.com/store/apps/details?id=$pkg",
            "android.intent.action.VIEW market://details?id=$pkg",
            "android.intent.action.SENDTO mailto:feedback@mail.example",
            "android.intent.action.VIEW https://policy.example/")
        // Each button is clicked in list order, and the intent it starts is read back as its
        // action followed by its data.
        val got = listOf(R.id.policy_btn, R.id.share_btn, R.id.contact_btn, R.id.source_btn).map {
            main.click(it); next(main).let { i -> "${i.action} ${i.data}" }
        }
        assertEquals(want, got)
    }

    @Test
    fun wifiConnectedNotificationOpensLaunch() {
        // The application starts STService as it starts up; the test takes that intent and creates
        // the service by hand.
        val started = shadowOf(app).nextStartedService
        assertEquals(STService::class.java.name, started.component!!.className)
        Robolectric.buildService(STService::class.java, started).create()
        // A broadcast of a connected Wi-Fi network makes the service post notification 0, whose
        // tap intent opens the launch screen.
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        idle(0)
        val n = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(0)
        val tap = n.contentIntent ?: n.fullScreenIntent
        assertEquals(STLActivity::class.java.name, shadowOf(tap).savedIntent.component!!.className)
    }

    @Test
    fun appStartConfigPlacementsPrefsAndForeground() {
        // After start-up, the config holds the ad, VPN and vpn_guide keys, and the "is_active"
        // preference reads false.
        val config = ConfigManager.getInstance()
        assertNotNull(config.getString(ConfigKeys.of("stfiles", "ad")))
        assertNotNull(config.getString(ConfigKeys.of("connect", "vpn")))
        assertTrue(config.getBoolean(ConfigKeys.of("vup", "vpn_guide")))
        assertFalse(PrefsManager.getInstance().getBoolean("is_active", true))

        // Each listed placement resolves: names ending "-na" are NATIVE and the rest PLAQUE, each
        // with first unit id "unit-<name>-1"; an unknown name gives null.
        val factory = GalleTra.getSourceFactory()!!
        for (name in listOf("bar-na", "progress", "vn_suc-na", "vn_suc-in", "wifi_sur-na", "wifi_suc-in")) {
            val request = factory.createSource(name)!!
            assertEquals(name, request.name)
            assertEquals(if (name.endsWith("-na")) WebType.NATIVE else WebType.PLAQUE, request.type)
            assertEquals("unit-$name-1", request.ids[0])
        }
        assertNull(factory.createSource("unknown"))

        // Empties ConfigManager's private config and the profile list, then moves the process
        // through stop and start. Coming back to the foreground fills ConnectFragment.profiles
        // again with six entries, even though the in-memory config is empty.
        ConfigManager::class.java.getDeclaredField("config").apply { isAccessible = true }.set(config, JSONObject())
        ConnectFragment.profiles.clear()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Event.ON_STOP)
        process.handleLifecycleEvent(Event.ON_START)
        assertEquals(6, ConnectFragment.profiles.size)
    }

    @Test
    fun formatSpeedOneDecimalBelow100RoundedAbove() {
        // Values below 100 keep one decimal (42.56 → "42.6"); from 100 up they are rounded to
        // whole numbers (100.4 → "100", 150.5 → "151", half rounding up).
        assertEquals(listOf("42.6", "0.0", "100", "151"), listOf(42.56, 0.0, 100.4, 150.5).map { formatSpeed(it) })
    }
}
