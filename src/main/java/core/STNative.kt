package core

import android.content.Context
import android.content.Intent
import com.dalvetix.wifitesting.STService
import kotlin.reflect.KClass

object STNative {
    /**
     * Starts STService, which nothing else starts. activityClass is the app's main screen.
     */
    fun init(context: Context, activityClass: KClass<*>) {
        context.startService(Intent(context, STService::class.java))
    }
}
