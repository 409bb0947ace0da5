/*
 * Runs whole speed tests against the loopback backend, from the main screen's speed tab and from
 * STMActivity. It checks that each ends on STRActivity with a Result, or without one, or on an
 * ExitDialog when no server answers. clear resets Engine, ServerRepository and the running flag
 * before and after each test. The measurements run on other threads, so until idles the looper in
 * 100 ms steps until a value appears.
 */
package com.dalvetix.wifitesting

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import androidx.test.core.app.ApplicationProvider
import app.model.Server
import app.server.ServerRepository
import app.ui.dialog.ExitDialog
import backend.SpeedTestBackend
import core.Engine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs 3 and 4: the speed test from the main screen's tab and from STMActivity, on the backend stand-in. */
@RunWith(AppRunner::class)
class SpeedTestFlowTest {
    init {
        // Reading BACKEND starts the loopback backend and sets the server-list property before the
        // test runs.
        AppStart.BACKEND
    }

    @Before
    @After
    fun clear() {
        Engine.setServers(emptyArray())
        Engine.setSelected(null)
        ServerRepository.serverList.clear()
        ServerRepository.loading = false
        SpeedTestFragment.isRunning = false
        HiltApp.isVpnGuideAllowed = true
    }

    /** The server list holds only a server on a closed port. */
    private fun noServer() {
        // Starts a backend only to get its URL and stops it before use, so nothing listens at that
        // address when the test connects.
        val dead = SpeedTestBackend.start(0).let { val url = it.baseUrl(); it.stop(); url }
        val server = Server("Dead", dead, "garbage.php", "empty.php", "empty.php", "getIP.php")
        ServerRepository.serverList.add(server)
        // The server goes into both ServerRepository and Engine, so both code paths find only it.
        Engine.setServers(arrayOf(server))
    }

    private fun <T> until(get: () -> T?): T {
        var value: T? = null
        AppStart.waitFor {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            value = get()
            value != null
        }
        // waitFor returns only once the condition holds and throws otherwise, so value is set
        // here.
        return value!!
    }

    /** STRActivity's intent, once the screen has started it. */
    private fun opened(from: Activity): Intent {
        until { shadowOf(from).peekNextStartedActivity() }
        return AppStart.follow(from, STRActivity::class.java).intent
    }

    private fun assertResult(intent: Intent) {
        // A finished test passes a Result under "result"; both speeds must be above zero and the
        // info must name the loopback server.
        val result = intent.getSerializableExtra("result") as Result
        assertTrue(result.dl > 0 && result.ul > 0)
        assertEquals("127.0.0.1 - Local, Loopback", result.info)
    }

    private fun main(intent: Intent?): STActivity {
        val main = Robolectric.buildActivity(STActivity::class.java, intent).setup().get()
        // Idles 200 ms after setup so the fragments are attached before the test clicks or
        // listens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        return main
    }

    @Test
    fun tabTestFromExtra10MovesGaugeAndOpensResult() {
        val main = main(Intent(ApplicationProvider.getApplicationContext(), STActivity::class.java).putExtra("", 10))
        // The listeners go on before the test starts, recording every text the ping, jitter and
        // gauge labels take, since only the last text stays on screen.
        val seen = listOf(R.id.ping_text_view, R.id.jitter_text_view, R.id.ping_text).map { id ->
            mutableListOf<String>().also { texts ->
                main.findViewById<TextView>(id).doOnTextChanged { t, _, _, _ -> texts += t.toString() }
            }
        }
        assertResult(opened(main))
        assertTrue(seen[0].any { it.endsWith("ms") } && seen[1].any { it.endsWith("ms") })
        assertTrue(seen[2].any { it != "0" })
    }

    @Test
    fun tabStartButtonWithoutReachableServerOpensResultWithoutOne() {
        noServer()
        val main = main(null)
        main.findViewById<View>(R.id.start_button).performClick()
        // With only an unreachable server, the tab still opens the result screen, but without a
        // "result" extra.
        assertFalse(opened(main).hasExtra("result"))
    }

    @Test
    fun stmStartButtonOpensResult() {
        val stm = Robolectric.buildActivity(STMActivity::class.java).setup().get()
        stm.findViewById<View>(R.id.button_start).performClick()
        assertResult(opened(stm))
    }

    @Test
    fun stmWithoutReachableServerShowsExitDialog() {
        noServer()
        val stm = Robolectric.buildActivity(STMActivity::class.java).setup().get()
        stm.findViewById<View>(R.id.button_start).performClick()
        // STMActivity shows an ExitDialog instead and starts no activity.
        until { (ShadowDialog.getLatestDialog() as? ExitDialog)?.takeIf { it.isShowing } }
        assertNull(shadowOf(stm).peekNextStartedActivity())
    }
}
