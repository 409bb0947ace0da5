/*
 * Loads one placement's ad by trying request.ids in order through AdLoaderFactory until one
 * returns a cache entry. That entry is stored in MarkStore under request.name.
 * CheckModule.finished then runs for that name, and callbacks hear the result on the main thread.
 */
package launcher

import android.content.Context
import android.os.Bundle
import app.listener.TestCallbacks
import app.mark.CheckModule
import app.mark.MarkStore
import app.model.CacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loader.AdLoaderFactory
import locator.ServiceLocator
import placement.CheckRequest
import util.Logger

/**
 * Loads a placement: tries its ad unit ids in order and caches the first that fills.
 */
object AdLauncher {

    @Suppress("UNUSED_PARAMETER")
    suspend fun launch(context: Context, request: CheckRequest, callbacks: TestCallbacks?, bundle: Bundle?) {
        // These defaults survive only when ids is empty; onResponse then gets -1 and "no ad unit
        // id".
        var code = -1
        var message = "no ad unit id"
        var entry: CacheEntry? = null
        try {
            for (id in request.ids) {
                // The error callback overwrites code and message, so when every id fails, the last
                // id's error is reported.
                val loaded = AdLoaderFactory.load(context, request.type, id) { errorCode, errorMessage ->
                    code = errorCode
                    message = errorMessage
                }
                if (loaded != null) {
                    ServiceLocator.get(MarkStore::class.java).put(request.name, loaded)
                    entry = loaded
                    break
                }
                Logger.log("${request.name} load $id failed: $code $message", "load")
            }
        } finally {
            // Runs in finally, so finished is called even if a load throws or the coroutine is
            // cancelled; in those cases the main-thread step below is skipped.
            ServiceLocator.get(CheckModule::class.java).finished(request.name)
        }
        withContext(Dispatchers.Main) {
            if (entry != null) {
                Logger.log("${request.name} load success", "load")
                callbacks?.onToggle(true)
            } else {
                callbacks?.onResponse(code, message)
            }
        }
    }
}
