/*
 * Checks two things about ArgResultDialog. Under its result key, it reports the pressed button's
 * id and then 0 on dismissal. Once the activity's state is saved, showIfNotStateSaved adds
 * nothing.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper.getMainLooper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dalvetix.wifitesting.AppRunner
import com.dalvetix.wifitesting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class ArgResultDialogTest {
    class OkDialog : ArgResultDialog<Bundle, Bundle>() {
        override fun configureBuilder(builder: AlertDialog.Builder, listener: DialogInterface.OnClickListener) {
            builder.setTitle("t").setPositiveButton("ok", listener)
        }
    }

    @Test
    fun reportsPressedButtonThenDismissalAndSkipsAfterStateSaved() {
        // The AppCompat theme is set before setup because the appcompat AlertDialog needs one.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup()
        val fm = controller.get().supportFragmentManager
        val got = ArrayList<Int>()
        fm.setFragmentResultListener("k", controller.get()) { _, b -> got.add(b.getInt("which")) }
        val dialog = OkDialog().apply { setResultKey("k") }
        dialog.showIfNotStateSaved(fm)
        // Idling the main looper runs the pending fragment transaction, so dialog.dialog exists
        // before the click.
        shadowOf(getMainLooper()).idle()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        // BUTTON_POSITIVE is -1, so the expected list is [-1, 0].
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, 0), got)

        // Stopping the activity saves its state, so the late show must not add a fragment.
        controller.pause().stop()
        OkDialog().showIfNotStateSaved(fm, "late")
        shadowOf(getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("late"))
        controller.destroy()
    }
}
