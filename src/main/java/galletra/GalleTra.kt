/*
 * Sets up an ad SDK, preloads ads by mark name and later shows the cached ones. fixInit or initSdk
 * initializes ServiceLocator, then runs MobileAds initialization on Logger's coroutine scope.
 * require finds the ad request configured for a mark, runs CheckModule's checks and passes it to
 * AdLauncher on the IO dispatcher. show takes the cached entry from MarkStore and lets the loader
 * built for the request type inject it into the activity. Both require and show fetch their
 * collaborators from ServiceLocator, so one of the init methods must run first.
 */
package galletra

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import checker.CheckResult
import core.SdkBase
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import launcher.AdLauncher
import app.listener.LifecycleCallbacks
import app.listener.TestCallbacks
import loader.AdLoaderFactory
import locator.ServiceLocator
import app.mark.CheckModule
import app.mark.ContextHolder
import app.mark.FinderConfig
import app.mark.MarkStore
import util.Logger

object GalleTra : SdkBase() {

    /**
     * Only fixInit reads this flag, but both init paths set it.
     */
    private var initStarted = false
    @JvmField
    var isReady = false

    fun fixInit(context: Context) {
        // The cast throws ClassCastException if applicationContext is not an Application.
        val appContext = context.applicationContext as Application
        ServiceLocator.init(appContext)

        // fixInit sets initStarted before it launches and initSdk inside its coroutine, so a later
        // fixInit skips a second init. The locator above is initialized on every call either way.
        if (initStarted) return  // 如果已经初始化过，避免重复
        initStarted = true
        Logger.scope().launch {
            // Suspends until the MobileAds listener fires, so "init complete" is logged only after
            // initialization has reported its adapter statuses.
            suspendCancellableCoroutine<Unit> { cont ->
                MobileAds.initialize(
                    context,
                    object : OnInitializationCompleteListener {
                        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                            Logger.log(
                                "MobileAds init success:${initializationStatus.adapterStatusMap}",
                                "init"
                            )
                            cont.resume(Unit)
                        }
                    }
                )
            }

            Logger.log("galleTra init complete", "init")
        }
    }

    fun show(
        activity: Activity,
        markName: String,
        callbacks: LifecycleCallbacks? = null,
        bundle: Bundle? = null
    ) {
        // Each miss path (no config, nothing stored, or take returning null) calls onClose, so the
        // caller is told to move on even when no ad shows. Example: a configured mark with nothing
        // in MarkStore logs "no cache" and then closes.
        val request = ServiceLocator.get(FinderConfig::class.java).find(markName)
        if (request != null) {
            val cacheStore = ServiceLocator.get(MarkStore::class.java)
            if (cacheStore.contains(markName)) {
                // The presence check uses markName, while the entry is taken by the configured
                // request.name.
                val entry = cacheStore.take(request.name)
                if (entry != null) {
                    Logger.log("${request.name} get cache success", "get")
                    AdLoaderFactory.create(request.type).injectView(activity, entry, callbacks, bundle)
                } else {
                    Logger.log("${request.name} get,but cache is expire", "get")
                    callbacks?.onClose()
                }
            } else {
                Logger.log("${request.name} get,but no cache", "get")
                callbacks?.onClose()
            }
        } else {
            Logger.log("$markName get,but no config", "get")
            callbacks?.onClose()
        }
    }

    /** Runs onClosed once the ad is closed or when there is none to show. */
    fun show(activity: Activity, markName: String, onClosed: () -> Unit) {
        // onClose and onEnabledChanged both map to onClosed, so onClosed runs again if both events
        // arrive.
        show(activity, markName, object : LifecycleCallbacks {
            override fun onClose() = onClosed()
            override fun onEnabledChanged(enabled: Boolean) = onClosed()
        })
    }

    /**
     * Unlike fixInit, this path never checks initStarted, so every call runs MobileAds.initialize
     * again.
     */
    fun initSdk(context: Context) {

        Logger.log("galleTra start init", "init")

        val appContext = context.applicationContext as Application
        ServiceLocator.init(appContext)

        Logger.scope().launch {
            initStarted = true
            suspendCancellableCoroutine<Unit> { cont ->
                MobileAds.initialize(
                    context,
                    object : OnInitializationCompleteListener {
                        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                            Logger.log(
                                "MobileAds init success:${initializationStatus.adapterStatusMap}",
                                "init"
                            )
                            cont.resume(Unit)
                        }
                    }
                )
            }

            Logger.log("galleTra init complete", "init")
        }
    }

    fun require(markName: String, callbacks: TestCallbacks? = null, bundle: Bundle? = null) {
        // All loading work runs on IO, and the context comes from ContextHolder rather than from
        // the caller.
        Logger.scope().launch(Dispatchers.IO) {

            val context = ServiceLocator.get(ContextHolder::class.java).getContext()

            //1.根据标记拿到广告请求
            val request = ServiceLocator.get(FinderConfig::class.java).find(markName)
            if (request != null) {

                //2.做广告的加载请求检查
                val checkResult = ServiceLocator.get(CheckModule::class.java).doCheck(context, request, callbacks)
                // Only LoadCancelled stops the launch; every other check result goes on to
                // AdLauncher.
                if (checkResult != CheckResult.LoadCancelled) {

                    //3.根据上面返回的结果做加载-缓存或者展示
                    AdLauncher.launch(context, request, callbacks, bundle)
                }

            } else {
                Logger.log("no config of $markName", "error")
                // A missing config is reported through onStart, switched to the main thread before
                // the callback runs.
                withContext(Dispatchers.Main) {
                    callbacks?.onStart()
                }
            }
        }
    }

}
