/*
 * Drives ConnectFragment through picking a server, connecting and disconnecting, and syncing
 * profiles against the shipped config. Every activity is built through open, so tearDown can close
 * it. reset runs before each test and again after it: it empties the profile store and puts
 * BaseService and ConnectFragment's static flags back to idle. The prepare result installed in
 * ShadowVpnService decides whether connecting asks for permission first: ask makes it ask, and
 * null skips the request.
 */
package com.dalvetix.wifitesting

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.LoadingDialog
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.google.android.gms.ads.StandInFill
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** Job 6 (connect tab, server list, connect/disconnect, refused permission, recreated main screen), Job 5's Done, profile sync. */
@RunWith(AppRunner::class)
class ConnectFragmentTest {
    /**
     * Touching BACKEND runs AppStart's static setup once for this class.
     */
    companion object { init { AppStart.BACKEND } }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every controller so tearDown can close each activity the test opened.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    /**
     * The prepare result that makes connecting ask for VPN permission first.
     */
    private val ask = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")

    // The VPN permission screen answers with this code.
    private fun answer(from: Activity, code: Int) {
        // Idles first so the fragment has started the permission request, then returns the code as
        // the result of that request.
        idle(2000)
        shadowOf(from).receiveResult(shadowOf(from).nextStartedActivityForResult.intent, code, null)
    }

    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun str(id: Int) = app.getString(id)

    // (name, host) of each VPN server in the shipped config.
    private fun config(): List<Pair<String, String>> {
        // The "connect.vpn" value is itself a JSON array stored as a string, so it is parsed a
        // second time.
        val a = JSONArray(JSONObject(app.assets.open("config.json").reader().readText()).getString("connect.vpn"))
        return (0 until a.length()).map { a.getJSONObject(it).run { getString("cn") to getString("host") } }
    }

    @Before fun reset() {
        ShadowVpnService.setPrepareResult(ask)
        HiltApp.isVpnGuideAllowed = false
        StandInFill.fillForTests = { false }
        // Profiles live in a shared store across tests, so each one is deleted and the selected id
        // set back to 0.
        ProfileManager.getAllProfiles()!!.forEach { ProfileManager.delProfile(it.id) }
        DataStore.profileId = 0
        BaseService.changeState(State.Idle, null)
        ConnectFragment.currentProfile = null
        ConnectFragment.connected = false
        ConnectFragment.animating = false
    }

    @After fun tearDown() {
        controllers.forEach { it.close() }
        reset()
        ShadowVpnService.reset()
        HiltApp.isVpnGuideAllowed = true
    }

    private fun tab(): Pair<STActivity, View> {
        // Extra "" = 1 opens the main screen on the connect tab; single() fails unless exactly one
        // ConnectFragment is attached.
        val main = open(STActivity::class.java, Intent(app, STActivity::class.java).putExtra("", 1))
        idle(100)
        return main to main.supportFragmentManager.fragments.filterIsInstance<ConnectFragment>().single().requireView()
    }

    private fun assertVpnResult(from: Activity, withResult: Boolean) {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(STVRActivity::class.java.name, next.component!!.className)
        assertEquals(withResult, next.hasExtra("result"))
    }

    @Test fun connectTab_listChoose_connect_disconnect() {
        val (main, card) = tab()
        val stored = ProfileManager.getAllProfiles()!!
        // Opening the tab syncs profiles from the config, so the store holds one profile per
        // config entry, in config order.
        assertEquals(config(), stored.map { it.name to it.host })

        // Tapping the card's container starts STVLActivity for a result; the test builds that
        // activity from the same intent.
        card.findViewById<View>(R.id.container).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        val list = open(STVLActivity::class.java, pick.intent)
        idle()
        val rows = list.findViewById<RecyclerView>(R.id.list)
        assertEquals(stored.size, rows.childCount)
        val flags = listOf("Canada", "France", "Germany", "Japan", "United Kingdom", "United States")
        for (i in stored.indices) {
            val row = rows.getChildAt(i)
            assertEquals(stored[i].name, row.findViewById<TextView>(R.id.tv_name).text.toString())
            val img = row.findViewById<ImageView>(R.id.img).drawable
            // Each row's flag is expected at a resource id offset from the first by the country's
            // position in flags, so those ids must stay consecutive in that order.
            assertEquals(0x7f0d0030 + flags.indexOf(stored[i].name), shadowOf(img).createdFromResId)
        }
        list.findViewById<View>(R.id.container).performClick()
        // Tapping the list screen's own container ends it with code 17 and picks no profile.
        assertEquals(17, shadowOf(list).resultCode)
        assertNull(ConnectFragment.currentProfile)
        // Tapping a row ends with code 18, sets currentProfile to that row's profile and finishes
        // the list.
        rows.getChildAt(1).performClick()
        assertEquals(18, shadowOf(list).resultCode)
        assertSame(stored[1], ConnectFragment.currentProfile)
        assertTrue(list.isFinishing)

        val title = card.findViewById<TextView>(R.id.subtitle_text)
        // Delivering 18 to the main screen shows the picked name and starts connecting at once,
        // which asks for VPN permission.
        shadowOf(main).receiveResult(pick.intent, 18, null)
        assertEquals(stored[1].name, card.findViewById<TextView>(R.id.item_value_text).text.toString())
        assertEquals(str(R.string.connecting_str), title.text.toString())
        answer(main, Activity.RESULT_OK)
        idle(1000)
        assertEquals(State.Connected, BaseService.state)
        assertEquals(stored[1].id, DataStore.profileId)
        assertTrue(ConnectFragment.connected)
        assertEquals(str(R.string.disconnect_str), title.text.toString())
        // Once connected, the app starts STVRActivity with a "result" extra; after disconnecting,
        // it starts it without one.
        assertVpnResult(main, true)

        title.performClick()
        idle(3000)
        assertEquals(State.Stopped, BaseService.state)
        assertFalse(ConnectFragment.connected)
        assertEquals(str(R.string.connect_str), title.text.toString())
        assertVpnResult(main, false)
    }

    @Test fun refusedPermission_leavesTabIdle() {
        val (main, card) = tab()
        val title = card.findViewById<TextView>(R.id.subtitle_text)
        title.performClick()
        // Cancelling the permission must leave the service Idle and stop the connect animation.
        answer(main, Activity.RESULT_CANCELED)
        idle(1000)
        assertEquals(State.Idle, BaseService.state)
        assertFalse(ConnectFragment.connected)
        assertFalse(ConnectFragment.animating)
        assertEquals(str(R.string.connect_str), title.text.toString())
    }

    @Test fun recreatedMain_keepsConnection_extra11ReachesRestoredTab() {
        // A null prepare result means permission was already given, so the tap connects without
        // asking.
        ShadowVpnService.setPrepareResult(null)
        val (_, card) = tab()
        card.findViewById<View>(R.id.subtitle_text).performClick()
        idle(3000)
        // recreate rebuilds the main screen; the connection is held in BaseService's static state
        // and must survive.
        val main = controllers.last().recreate()
        idle(1000)
        assertEquals(State.Connected, BaseService.state)
        // Extra 11 starts the connect animation on a fresh screen (see ShellTest); here the tab is
        // already connected, so it must end without animating and stay connected.
        main.newIntent(Intent().putExtra("", 11))
        idle(3000)
        assertFalse(ConnectFragment.animating)
        assertEquals(State.Connected, BaseService.state)
        assertEquals(str(R.string.disconnect_str), main.get().findViewById<TextView>(R.id.subtitle_text).text.toString())
    }

    @Test fun resultDone_loadingDialogConnects() {
        ShadowVpnService.setPrepareResult(null) // permission given before
        val result = open(STRActivity::class.java, Intent(app, STRActivity::class.java))
        // Done shows a LoadingDialog and connects, then finishes the screen and dismisses the
        // dialog.
        result.findViewById<View>(R.id.done_button).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        AppStart.waitFor { result.isFinishing } // its 1.6 s delay runs in real time
        assertEquals(State.Connected, BaseService.state)
        assertTrue(ConnectFragment.connected)
        assertVpnResult(result, true)
        assertFalse(dialog.isShowing)
    }

    @Test fun refreshProfiles_addsKeepsDeletes_stopsForSelected() {
        val hosts = config().map { it.second }.sorted()
        // Starts with one profile whose host is in the config under another name and one whose
        // host is not; the service runs on the first.
        val kept = ProfileManager.createProfile(Profile(name = "Old", host = hosts[0]))
        ProfileManager.createProfile(Profile(host = "gone1"))
        Core.switchProfile(kept.id)
        Core.startService()
        idle()
        // refreshProfiles adds missing config hosts and deletes unknown ones. It keeps the same
        // profile object for a known host, so the service running on it stays Connected.
        ConnectFragment.refreshProfiles()
        idle()
        assertEquals(State.Connected, BaseService.state)
        assertEquals(hosts, ProfileManager.getAllProfiles()!!.map { it.host }.sorted())
        assertSame(kept, ProfileManager.getAllProfiles()!!.single { it.id == kept.id })

        // When the profile being deleted is the selected one, refreshProfiles stops the service;
        // the state is checked after the looper idles.
        val selected = ProfileManager.createProfile(Profile(host = "gone2"))
        Core.switchProfile(selected.id)
        ConnectFragment.refreshProfiles()
        assertEquals(hosts, ProfileManager.getAllProfiles()!!.map { it.host }.sorted())
        idle()
        assertEquals(State.Stopped, BaseService.state)
    }
}
