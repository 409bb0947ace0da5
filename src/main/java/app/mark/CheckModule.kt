package app.mark

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.listener.TestCallbacks
import checker.CheckResult
import locator.ServiceLocator
import placement.CheckRequest

/**
 * Decides whether a placement needs loading; marks it as loading when it does.
 */
class CheckModule {
    private val loading = HashSet<String>()
    private val main = Handler(Looper.getMainLooper())

    @Suppress("UNUSED_PARAMETER")
    fun doCheck(context: Context, request: CheckRequest, callbacks: TestCallbacks?): CheckResult {
        if (ServiceLocator.get(MarkStore::class.java).isFresh(request.name)) {
            main.post { callbacks?.onToggle(true) }
            return CheckResult.LoadCancelled
        }
        synchronized(loading) {
            if (!loading.add(request.name)) {
                main.post { callbacks?.onCancel() }
                return CheckResult.LoadCancelled
            }
        }
        return CheckResult.Proceed
    }

    /** Called by AdLauncher when the load of this placement has ended. */
    fun finished(name: String) {
        synchronized(loading) { loading.remove(name) }
    }
}
