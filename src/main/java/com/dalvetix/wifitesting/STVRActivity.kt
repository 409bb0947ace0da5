/*
 * Shows a result card after a connect or disconnect, logs "v_result" and asks GalleTra to show
 * "vn_suc-na" once its callback reports true. A "show" flag in a preferences file named after
 * today's date makes leftPanel visible only on the first open each day. A non-null "result" extra
 * hides rightPanel and swaps the badge and footer. The buttons open STActivity with an int under
 * an empty key, or the store page, and back also routes to STActivity.
 */
package com.dalvetix.wifitesting

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.StatsCardBinding
import app.listener.TestCallbacks
import common.EventUtils
import java.text.SimpleDateFormat
import java.util.Date
import galletra.GalleTra

class STVRActivity : AppCompatActivity() {
    /**
     * Inflated on the first getBinding call, which onCreate makes for setContentView, so every
     * later call reuses the same views.
     */
    private val bindingLazy by lazy { StatsCardBinding.inflate(layoutInflater) }

    companion object {
        /**
         * The pattern holds year, month and day, so getPrefs opens a new file each calendar day.
         */
        val dateFormat = SimpleDateFormat("yyyy-MMdd")

        // One preferences file per day, named after the current date.
        fun getPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences(dateFormat.format(Date()), Context.MODE_PRIVATE)
        }
    }

    private fun getBinding(): StatsCardBinding {
        return bindingLazy
    }

    private val backListener =
        View.OnClickListener {
            onBackPressed()
        }
    private val connectListener =
        View.OnClickListener {
            val intent = Intent(this, STActivity::class.java)
            intent.putExtra("", 11)
            startActivity(intent)
        }
    private val meterListener =
        View.OnClickListener {
            val intent = Intent(this, STActivity::class.java)
            intent.putExtra("", 10)
            startActivity(intent)
        }
    private val rateListener =
        View.OnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse("market://details?id=$packageName")
                startActivity(intent)
            } catch (e: Exception) {
            }
        }

    /**
     * Back never finishes this activity; it starts STActivity with 0 under the empty key, as the
     * connect and meter buttons do with 11 and 10.
     */
    override fun onBackPressed() {
        val intent = Intent(this, STActivity::class.java)
        intent.putExtra("", 0)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        EventUtils.logEvent(this, "v_result")
        GalleTra.require("vn_suc-na", object : TestCallbacks {
            override fun onToggle(show: Boolean) {
                // isDestroyed stops a late callback from showing on an activity that is already
                // gone.
                if (show && !isDestroyed) {
                    GalleTra.show(this@STVRActivity, "vn_suc-na", bundle = Bundle().apply {
                        putInt("type", 1)
                    })
                }
            }
        })
        
        val preferences = getPrefs(this)
        val layout = getBinding()

        // The flag is written right after this first check, so any later open the same day reads
        // true and leaves leftPanel at its layout visibility.
        if (!preferences.getBoolean("show", false)) {
            layout.leftPanel.visibility = View.VISIBLE
            val editor = preferences.edit()
            editor.putBoolean("show", true)
            editor.apply()
        }

        layout.icon.setOnClickListener(backListener)

        if (intent.getStringExtra("result") != null) {
            layout.rightPanel.visibility = View.GONE
            layout.badgeIcon.setImageResource(R.drawable.statscard_ic)
            layout.footerText.setText(resources.getString(R.string.onlyshow_str))
        }

        layout.subtitleText.setOnClickListener(connectListener)
        layout.valueText.setOnClickListener(meterListener)
        layout.titleText.setOnClickListener(rateListener)
    }
}
