package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

/**
 * Asks for the VPN permission and starts the VPN service. The result is true when the VPN could not be started
 * (permission refused), false when it was started.
 */
class BooleanResultContract : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(context: Context, input: Void?): ActivityResultContract.SynchronousResult<Boolean>? {
        // Permission already given: no dialog needed.
        if (VpnService.prepare(context) == null) {
            f2.c_2.s()
            return ActivityResultContract.SynchronousResult(false)
        }
        return null
    }

    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            f2.c_2.s()
            return false
        }
        return true
    }
}
