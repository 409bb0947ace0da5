/*
 * Holds one instance per service class for the current Application. init builds ContextHolder,
 * FinderConfig, MarkStore, CheckModule and ActivityCallbackDispatcher, and get returns them by
 * class.
 */
package locator

import android.app.Application
import app.mark.ActivityCallbackDispatcher
import app.mark.CheckModule
import app.mark.ContextHolder
import app.mark.FinderConfig
import app.mark.MarkStore

/**
 * Keeps the ad layer's single instances, made once per Application.
 */
object ServiceLocator {

    private var application: Application? = null
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun init(app: Application) {
        // Repeat calls with the same Application keep the existing instances; a different
        // Application replaces them all.
        if (application === app) return
        // The old dispatcher is unregistered before the map is cleared, so the previous
        // Application stops delivering activity events to it.
        application?.unregisterActivityLifecycleCallbacks(services[ActivityCallbackDispatcher::class.java] as ActivityCallbackDispatcher)
        application = app
        services.clear()
        services[ContextHolder::class.java] = ContextHolder(app)
        services[FinderConfig::class.java] = FinderConfig()
        services[MarkStore::class.java] = MarkStore()
        services[CheckModule::class.java] = CheckModule()
        val dispatcher = ActivityCallbackDispatcher()
        app.registerActivityLifecycleCallbacks(dispatcher)
        services[ActivityCallbackDispatcher::class.java] = dispatcher
    }

    /**
     * Throws before init, or for any class that init does not register; the cast to T is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(cls: Class<T>): T =
        (services[cls] ?: throw IllegalStateException("ServiceLocator.init has not run")) as T
}
