package common

import android.content.Context
import util.Logger

/**
 * No analytics service is bundled: events go to the log.
 */
object EventUtils {
    fun logEvent(context: Context, name: String) {
        Logger.log(name, "event")
    }
}
