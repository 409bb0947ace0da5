/*
 * Hands Engine's server choice to STMActivity. A null server resets the screen and shows the exit
 * dialog on the UI thread; otherwise the test starts.
 */
package com.dalvetix.wifitesting

import core.Engine
import app.model.Server

// Start test callback
class StartTestCallback(private val activity: STMActivity) :
    Engine.Callback() {
    override fun onServerSelected(server: Server?) {
        if (server == null) {
            activity.reset()
            activity.runOnUiThread { activity.exitDialog.show() }
        } else {
            activity.registerTestListener()
        }
    }
}
