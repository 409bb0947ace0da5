package launcher

import callback.OnLaunchListener

object AppLauncher {
    // Kept for the launch step; STApplication sets it once at start.
    var listener: OnLaunchListener? = null

    fun setOnLaunchListener(listener: OnLaunchListener) {
        this.listener = listener
    }
}
