/*
 * Checks GalleTra's loading, caching and showing on the app's configured placements. fill sets
 * which ad unit ids StandInFill answers as filled and logs each asked id in asked. Rec logs what
 * GalleTra reports, and reset makes every unit unfilled again after each test, since fillForTests
 * is shared by all tests.
 */
package galletra

import android.app.Activity
import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import app.listener.LifecycleCallbacks
import app.listener.TestCallbacks
import com.dalvetix.wifitesting.AppRunner
import com.google.android.gms.ads.StandInFill
import com.mellatro.galletra.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Records, in order, what GalleTra tells a caller. */
class Rec : TestCallbacks, LifecycleCallbacks {
    val ev = ArrayList<String>()
    override fun onStart() { ev += "start" }
    override fun onToggle(enabled: Boolean) { ev += "toggle $enabled" }
    override fun onResponse(code: Int, response: String) { ev += "$code $response" }
    override fun onCancel() { ev += "cancel" }
    override fun onOpen() { ev += "open" }
    override fun onClose() { ev += "close" }
    override fun onEnabledChanged(enabled: Boolean) { ev += "closed $enabled" }

    /** Idles the main looper until n events arrived (loads run on IO threads). */
    fun await(n: Int): List<String> {
        val end = System.currentTimeMillis() + 20_000
        while (ev.size < n) {
            // Fails with the events so far once 20 s have passed.
            check(System.currentTimeMillis() < end) { "timed out: $ev" }
            // Runs the tasks posted to the main looper, which is where load answers arrive.
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
        return ev
    }
}

/** GalleTra's rules, on the placements the app's config gives (app started by AppRunner). */
@RunWith(AppRunner::class)
class GalleTraTest {
    private val asked = ArrayList<String>()

    private fun fill(rule: (String) -> Boolean) {
        StandInFill.fillForTests = { asked += it; rule(it) }
    }

    @After
    fun reset() {
        StandInFill.fillForTests = { false }
    }

    @Test
    fun idsTriedInOrderFirstFillCachedAndLoadsNotRepeated() {
        // Only the first bar-na id refuses, so bar-na has to move on to its second id.
        fill { it != "unit-bar-na-1" }
        val rec = Rec()
        GalleTra.require("bar-na", rec)
        rec.await(1)
        GalleTra.require("bar-na", rec) // cached: told at once, nothing loaded
        assertEquals(listOf("toggle true", "toggle true"), rec.await(2))
        val both = Rec()
        GalleTra.require("wifi_sur-na", both)
        GalleTra.require("wifi_sur-na", both) // while the first loads
        Thread.sleep(200)
        // The overlapping request is told cancel, and the first load's fill then reports toggle
        // true.
        assertEquals(listOf("cancel", "toggle true"), both.await(2))
        // Each id is asked once and in order, so the cached and overlapping requests load nothing.
        // Ids starting with unit-progress are also asked and are left out here.
        assertEquals(listOf("unit-bar-na-1", "unit-bar-na-2", "unit-wifi_sur-na-1"),
            asked.filter { !it.startsWith("unit-progress") })
    }

    @Test
    fun expiredEntryOrUnknownPlacementShowsNothing() {
        fill { true }
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        screen.setContentView(FrameLayout(screen).apply { id = R.id.inject })
        val rec = Rec()
        GalleTra.require("bar-na", rec)
        rec.await(1)
        // Moves the main looper's clock on 61 minutes past the load before showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(61))
        GalleTra.show(screen, "bar-na", rec)
        GalleTra.require("nowhere", rec)
        GalleTra.show(screen, "nowhere", rec)
        // After the load's toggle true, the three later calls report two close events and one
        // start, and never open.
        assertEquals(listOf("toggle true", "close", "close", "start"), rec.await(4))
    }
}
