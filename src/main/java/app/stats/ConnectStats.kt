package app.stats

import util.Logger

/**
 * Connection statistics. No analytics service is bundled: reports go to the log.
 */
object ConnectStats {
    private var profileId = 0L

    fun setProfileId(id: Long) {
        profileId = id
    }

    fun reportConnected() {
        Logger.log("connected, profile $profileId", "ConnectStats")
    }
}
