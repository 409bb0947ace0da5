/*
 * A non-cancelable dialog with a transparent window background; back presses and outside touches
 * are disabled, so only its button closes it.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.dalvetix.wifitesting.R

class ExitDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.binding_exit)

        // Replaces the window's default background with a transparent one.
        window?.decorView?.background = ColorDrawable(context.getColor(android.R.color.transparent))
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.button).setOnClickListener { dismiss() }
    }
}
