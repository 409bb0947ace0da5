package com.dalvetix.wifitesting

import core.Engine
import app.model.Server

// Start test callback
class StartTestCallback(private val activity: STMActivity) :
    Engine.Callback() {
    override fun onServerSelected(result: Server?) {
        // A null server means the test cannot start, so the screen is reset and the exit dialog
        // shown.
        if (result == null) {
            activity.reset()
            activity.runOnUiThread { activity.controller.show() }
        } else {
            activity.registerTestListener()
        }
    }
}
