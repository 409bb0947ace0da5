package com.dalvetix.wifitesting

import tester.TestManager
import model.Server

// Start test callback
class StartTestCallback(private val activity: STMActivity) :
    TestManager.StartCallback() {
    override fun onResult(result: Server?) {
        // A null server means the test cannot start, so the screen is reset and the exit dialog
        // shown.
        if (result == null) {
            activity.reset()
            activity.controller.show()
        } else {
            activity.registerTestListener()
        }
    }
}
