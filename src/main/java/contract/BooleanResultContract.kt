package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core

/**
 * Asks for the VPN permission and starts the VPN service. The result is true when the VPN could not be started
 * (permission refused), false when it was started.
 */
class BooleanResultContract : ActivityResultContract<Void?, Boolean>() {
    override fun getSynchronousResult(context: Context, input: Void?): ActivityResultContract.SynchronousResult<Boolean>? {
        // Permission already given: no dialog needed.
        if (VpnService.prepare(context) == null) {
            Core.startService()
            return ActivityResultContract.SynchronousResult(false)
        }
        return null
    }

    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context)!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode == Activity.RESULT_OK) {
            Core.startService()
            return false
        }
        return true
    }
}
