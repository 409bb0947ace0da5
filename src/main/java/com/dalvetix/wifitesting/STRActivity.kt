/*
 * Shows the outcome of a speed test passed in the launching intent: download and upload speeds
 * with estimated transfer times, ping, jitter, loss, server and IP, plus an animated bar driven by
 * the larger of the two speeds. On creation it shows a GalleTra placement and reveals the rate
 * button only the first time. The Done button opens a LoadingDialog whose callback shows a second
 * placement. Closing that placement, or a false onEnabledChanged, moves on to STVRActivity with
 * the dialog's data; a true one starts HiltApp's activity instead. A true result from the
 * registered contract dismisses the dialog.
 */
package com.dalvetix.wifitesting

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.isVisible
import common.EventUtils
import contract.BooleanResultContract
import databinding.ResultBinding
import app.ui.dialog.LoadingDialog
import kotlin.math.roundToInt
import app.listener.LifecycleCallbacks
import galletra.GalleTra

class STRActivity : AppCompatActivity() {
    private val binding by lazy { ResultBinding.inflate(layoutInflater) }

    /**
     * Overrides nothing, so every LifecycleCallbacks member uses the interface's default body; it
     * fills the required callback argument without acting on anything.
     */
    private class AdCallback : LifecycleCallbacks

    // Maps the measured speed to the fraction of the progress bar
    private fun updateProgress(progress: Float) {
        val maxPercent = 0.999f
        // Two linear pieces meet at 30, where both give 0.6. An input of 20 maps to 0.4, 50 to
        // 0.8, and 80 to 1.1, which is capped to 0.999 so the pointer never quite reaches the end.
        val percent = when {
            progress <= 30 -> progress * 0.02f
            else -> progress * 0.01f + 0.3f
        }.coerceAtMost(maxPercent)
        // Past half the bar, which means inputs over 25, the pointer switches to another drawable.
        if (percent > 0.5) {
            binding.barPointer.setImageResource(R.drawable.speed_ic_rpointer)
        }
        // Posted so the animation runs after layout, when the track and pointer widths it reads
        // have been measured.
        binding.barTrack.post { binding.startBarAnimation(percent) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        GalleTra.show(this, "wifi_sur-na", AdCallback(), Bundle().apply { putInt("type", 1) })

        // The preferences are shared with STVRActivity through its getPrefs.
        val preferences = STVRActivity.getPrefs(this)
        // The "show" flag is written right away, so the rate button appears only on the first ever
        // opening of this screen.
        if (!preferences.getBoolean("show", false)) {
            binding.rateButton.isVisible = true
            preferences.edit { putBoolean("show", true) }
        }

        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.doneButton.setOnClickListener { onDoneClick(it) }
        binding.rateButton.setOnClickListener { onMarketClick(it) }

        // A non-null extra that is not a Result shows nothing and also skips the failure message
        // below.
        val result = intent.getSerializableExtra(RESULT_KEY)
        when (result) {
            is Result -> {
                result.dl?.let { downloadValue ->
                    binding.downloadValue.text = formatSpeed(downloadValue.toDouble())
                    // Estimated transfer time, shown in minutes and seconds
                    var sec: Float = 8.0f * 1024 / downloadValue
                    var sb = StringBuilder()
                    val perMin = 60f
                    val min = sec / perMin
                    // Minutes appear only when sec exceeds 60. A download of 100 gives sec 81.92
                    // and min 1.37, so "1min", then 21.92 s rounds to "22s". A download of 10
                    // gives 819.2 s, shown as "13min39s".
                    if (min > 1) {
                        sb.append(min.toInt()).append("min")
                    }
                    sec %= perMin
                    if (sec > 0) {
                        sb.append(sec.roundToInt()).append("s")
                    }
                    binding.downloadTime.text = sb
                    val upValue: Float = result.ul ?: 0.0f
                    // Only the strictly larger speed drives the headline text and the bar. A
                    // missing upload counts as 0, and equal speeds update neither.
                    if (downloadValue > upValue) {
                        binding.speedText.text = "${formatSpeed(downloadValue.toDouble())}M"
                        updateProgress(downloadValue)
                    }
                }
                result.ul?.let { upValue ->
                    binding.uploadValue.text = formatSpeed(upValue.toDouble())
                    // Estimated transfer time, shown in minutes and seconds
                    var sec = 40 / upValue
                    var sb = StringBuilder()
                    val perMin = 60f
                    val min = sec / perMin
                    // An upload of 0.5 gives sec 80, shown as "1min20s". An upload of 10 gives 4
                    // s, shown as "4s".
                    if (min > 1) {
                        sb.append(min.toInt()).append("min")
                    }
                    sec %= perMin
                    if (sec > 0) {
                        sb.append(sec.roundToInt()).append("s")
                    }
                    binding.uploadTime.text = sb
                    val downValue: Float = result.dl ?: 0.0f
                    if (upValue > downValue) {
                        binding.speedText.text = "${formatSpeed(upValue.toDouble())}M"
                        updateProgress(upValue)
                    }
                }
                result.ping?.let { ping ->
                    binding.pingValue.text = formatSpeed(ping.toDouble())
                }
                result.jitter?.let { jitter ->
                    binding.jitterText.text = "${getString(R.string.jitter)} ${formatSpeed(jitter.toDouble())}ms"
                }
                result.loss?.let { loss ->
                    binding.lossText.text = "${getString(R.string.pl)} ${formatSpeed(loss.toDouble())}%"
                }
                result.info?.let { info ->
                    val split1 = info.split(" - ")
                    split1.getOrNull(0)?.let { binding.serverName.text = it }
                    split1.getOrNull(1)?.let { second ->
                        val split2 = second.split(",")
                        split2.getOrNull(0)?.let { binding.serverLocation.text = it }
                    }
                }
                result.ip?.let { binding.ipText.text = it }
            }
        }
        // Only a missing extra counts as failure. The percentage label is hidden because no bar
        // animation will run.
        if (result == null) {
            binding.statusText.text = "Test failed, please try again"
            binding.percentText.isVisible = false
        }
    }

    override fun onBackPressed() {
        // Logs the event and opens STActivity with an extra under an empty key; this screen is not
        // finished here.
        EventUtils.logEvent(this, "Done_bk")
        startActivity(Intent(this, STActivity::class.java).apply {
            putExtra("", 1)
        })
    }

    private fun ResultBinding.startBarAnimation(percent: Float) {
        // At fraction 1 the pointer's end meets the track's end. For example, a 500-wide track
        // with a 40-wide pointer at 0.8 gives a margin of 368.
        val maxProgress = barTrack.width - barPointer.width
        ValueAnimator.ofFloat(0F, percent).apply {
            duration = 1000L
            addUpdateListener {
                // The label counts up with the pointer, from 0 to percent times 100.
                percentText.text = "${formatSpeed((it.animatedValue as Float) * 100.0)}%"
                with(barPointer) {
                    // Reassigning layoutParams on each frame triggers a new layout, so the updated
                    // margin is drawn.
                    layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                        marginStart = (maxProgress * (it.animatedValue as Float)).toInt()
                    }
                }
            }
            start()
        }
    }


    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDoneClick(view: View) {
        EventUtils.logEvent(this, "Done_v")
        // The dialog holds resultLauncher, and its callback below decides which screen comes next.
        loadingDialog.show()
    }

    private fun onMarketClick(view: View) {
        try {
            // Opens the store page for this app's package. Any failure, such as no app handling
            // the market scheme, is ignored.
            Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse("market://details?id=${packageName}")
                startActivity(this)
            }
        } catch (ignored: Exception) {}
    }

    /**
     * Created as a field initializer so it is registered before the activity starts, as
     * registerForActivityResult requires.
     */
    private val resultLauncher = registerForActivityResult(BooleanResultContract()) { onResultDismiss(it) }

    /**
     * Built on first use and then reused, so onResultDismiss dismisses the same instance that Done
     * showed.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this, resultLauncher) { data ->
            GalleTra.show(this, "vn_suc-in", object : LifecycleCallbacks {
                override fun onClose() {
                    launchResult(data)
                }

                override fun onEnabledChanged(enabled: Boolean) {
                    // False moves on just as closing does; true opens HiltApp's activity and keeps
                    // this screen.
                    if (!enabled) {
                        launchResult(data)
                    } else {
                        HiltApp.startStlActivity(this@STRActivity)
                    }

                }
            })
        }
    }

    private fun onResultDismiss(success: Boolean) {
        // A false result leaves the dialog showing.
        if (success) {
            loadingDialog.dismiss()
        }
    }

    private fun launchResult(data: String?) {
        startActivity(Intent(this, STVRActivity::class.java).apply {
            putExtra(RESULT_KEY, data)
        })
        // Finishing removes this screen, so going back from STVRActivity does not return here.
        finish()
    }

    companion object {
        /**
         * Key used both to read the Result here and to pass the dialog's data on to STVRActivity.
         */
        const val RESULT_KEY = "result"
    }
}
