/*
 * Watches Wi-Fi network state for as long as the service lives: onCreate registers a receiver for
 * network state changes and onDestroy unregisters it. Each broadcast reporting a connected network
 * makes the receiver post a notification whose full-screen intent opens STLActivity. The service
 * cannot be bound and keeps the default start behavior.
 */
package com.dalvetix.wifitesting

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class STService : Service() {
    private val wifiStateReceiver = WifiStateReceiver()

    private class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            // String?.equals returns false for a null action, so a null intent does nothing.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                val networkInfo: NetworkInfo? = intent?.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                    // Channels exist only from API 26. The "wifi" id must match the builder below,
                    // and creating a channel that already exists does not fail, so this can run on
                    // every connection.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channelName = context.getString(R.string.app_name)
                        val channelDesc = context.getString(R.string.app_name)
                        val channel = NotificationChannel("wifi", channelName, NotificationManager.IMPORTANCE_DEFAULT)
                        channel.description = channelDesc
                        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                    }

                    val intent = Intent(context, STLActivity::class.java)
                    // Request code 0 and notification id 0 are fixed, so each connection replaces
                    // the previous notification instead of adding another. FLAG_IMMUTABLE supplies
                    // the mutability flag that newer Android versions require.
                    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

                    val builder = NotificationCompat.Builder(context, "wifi")
                        .setSmallIcon(R.drawable.speed_notifily_ic)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setFullScreenIntent(pendingIntent, false)
                    val notificationMgr = NotificationManagerCompat.from(context)
                    notificationMgr.notify(0, builder.build())
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
        // Registered at runtime, so broadcasts arrive only while the service is alive.
        registerReceiver(wifiStateReceiver, filter)
    }

    override fun onDestroy() {
        unregisterReceiver(wifiStateReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
