package common

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {
    /**
     * The main process carries the package name; a process whose name cannot be found counts as
     * the main one.
     */
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        return name == null || name == context.packageName
    }
}
