package com.dalvetix.wifitesting

import app.server.ServerRepository
import core.Engine

/**
 * Hands the loaded server list to the server store and resets its current selection.
 * Triggered once the server list has been loaded.
 */
internal object ClearCacheAction : () -> Unit{

    /**
     * The server list is replaced first, and then the selection is cleared against the new list.
     */
    fun clearCache() {
        with(Engine) {
            // Pass on all loaded servers
            setServers(ServerRepository.serverList.toTypedArray())
            // Clear current selection
            setSelected(null)
        }
    }

    /**
     * Lets the object be passed directly as a () -> Unit completion.
     */
    override fun invoke() {
        clearCache()
    }
}
