/*
 * Runs a network speed test screen. Pressing the start button marks the test as running, shows a
 * spinning arrow, waits briefly, makes sure Engine has servers, asks it to pick one and then runs
 * the test. Engine listener callbacks push ping, jitter, download and upload readings into the
 * gauge, chart and labels, and store final values in result. When the test ends, or when server
 * selection or the test fails, the screen is reset and STRActivity is opened. Every view access
 * goes through the nullable binding, which onDestroyView clears.
 */
package com.dalvetix.wifitesting

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import core.Engine
import app.binding.SpeedTestBinding
import app.ui.dialog.ExitDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.Server
import app.server.ServerRepository
import common.EventUtils
import util.Logger
import galletra.GalleTra

class SpeedTestFragment : Fragment() {
    private val exitDialog by lazy { context?.let { ExitDialog(it) } }
    private var binding: SpeedTestBinding? = null
    /**
     * Spins arrowIcon in endless full turns; beginTest starts it and startTest ends it.
     */
    private var rotationAnimator: ObjectAnimator? = null

    companion object {
        /**
         * Lives in the companion, so one flag is shared by every instance; beginTest sets it true
         * and resetResults sets it false.
         */
        var isRunning = false
    }

    /**
     * Collects values from the listener callbacks; resetResults replaces it with a fresh Result,
     * so each run starts empty.
     */
    private var result: Result = Result()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own layoutInflater rather than the parameter; the non-null
        // assertion below relies on this assignment.
        binding = SpeedTestBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreateView because it targets arrowIcon, which needs the
        // inflated binding.
        rotationAnimator = ObjectAnimator.ofFloat(binding?.arrowIcon, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        // Besides clearing the display, resetResults installs the start button's click listener,
        // so the button does nothing until this runs.
        resetResults()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume; when there is no connected network the label keeps its
        // previous text.
        val connectionTypeInfo = connectionType()
        connectionTypeInfo?.let {
            binding?.unitText?.text = it // Update the unit text with connection info
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs either directly or as the callback handed to loadServers; it copies the repository's
     * server list into Engine before asking Engine to select a server.
     */
    private val startAction: () -> Unit = {
        Engine.setServers(ServerRepository.serverList.toTypedArray())

        Engine.selectServer(object : Engine.Callback() {
            override fun onServerSelected(server: Server?) {
                if (server == null) {
                    resetResults()
                    // Handle failure
                    lifecycleScope.launchWhenStarted {
                        startActivity(Intent(activity, STRActivity::class.java))

                    }
                    // Returning here keeps startTest from running when no server was selected.
                    return
                }
                // Handle success
                startTest()

            }
        })
    }

    private val animationDuration: Long = 400 // ms

    private val connectivityManager: ConnectivityManager by lazy {
        activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Uses the legacy NetworkInfo API; returns null when nothing is connected, and any type other
     * than Wi-Fi or mobile gives "unknown".
     */
    private fun connectionType(): String? {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "Wi-Fi"
                ConnectivityManager.TYPE_MOBILE -> "Mobile Network"
                else -> "unknown"
            }
        } else {
            null // No active network connection
        }
    }

    /**
     * Fades to 0.7 alpha over animationDuration (400 ms); restoreView fades back to full opacity.
     */
    private fun dimView(view: View) {
        view.animate().alpha(0.7f).setDuration(animationDuration).start()
    }

    private fun restoreView(view: View) {
        view.animate().alpha(1.0f).setDuration(animationDuration).start()
    }

    private fun resetResults() {
        // Launched on lifecycleScope so the view updates run in a coroutine even when this is
        // called from Engine callbacks.
        lifecycleScope.launch {
            result = Result()
            isRunning = false
            binding?.apply {
                pingTextView.text = getString(R.string.ping)
                jitterTextView.text = getString(R.string.jitter)
                lossTextView.text = getString(R.string.loss)
                labelText.text = getString(R.string.download)
                ratioPanel.visibility = View.VISIBLE
                statsPanel.visibility = View.GONE
                rightText.text = getString(R.string.download)
                leftIcon.visibility = View.VISIBLE
                rightStatsPanel.visibility = View.GONE
                pingText.text = "0"
                chartView.clear()
                gaugeView.setSpeed(0f)
                bottomPanel.visibility = View.VISIBLE
                topPanel.visibility = View.VISIBLE

                startButton.setOnClickListener {
                    beginTest()
                }

                // Dim all restorable views
                arrayOf<View>(
                    download,
                    upload,
                    pingTextView,
                    jitterTextView,
                    lossTextView,
                    frameS,
                ).forEach { view -> dimView(view) }
            }
        }
    }

    /**
     * Shared by both transfer phases; isDownload chooses the label, chart series and panels.
     * Example: the first download reading with progress 0f restores download and frameS and swaps
     * ratioPanel for statsPanel, while a reading with progress exactly 1f stores its speed as the
     * download result. Readings with other progress values only update the text, gauge and chart.
     */
    private fun showSpeed(speed: Double, progress: Float, isDownload: Boolean) {
        lifecycleScope.launchWhenCreated {
            binding?.apply {
                val speedFloat = speed.toFloat()
                // Shows the current speed of whichever phase is running.
                pingText.text = formatSpeed(speed)
                gaugeView.setSpeed(speedFloat)

                if (isDownload) {
                    labelText.text = formatSpeed(speed)
                    chartView.addFirstSeriesPoint(speed, progress)
                    if (progress == 0f) {
                        restoreView(download)
                        restoreView(frameS)
                        ratioPanel.visibility = View.GONE
                        statsPanel.visibility = View.VISIBLE
                    } else if (progress == 1f) {
                        result.setDl(speedFloat)
                    }
                } else {
                    rightText.text = formatSpeed(speed)
                    chartView.addSecondSeriesPoint(speed, progress)
                    if (progress == 0f) {
                        restoreView(upload)
                        restoreView(frameS)
                        leftIcon.visibility = View.GONE
                        rightStatsPanel.visibility = View.VISIBLE
                    } else if (progress == 1f) {
                        result.setUl(speedFloat)
                    }
                }
            }
        }
    }

    /**
     * Besides the start button, it can also be called from outside the fragment. Its steps run in
     * order: mark the test as running, hide the bottom panel, start the spinner, then continue
     * after a 1500 ms delay once the fragment is started.
     */
    fun beginTest() {
        // The first key passed to require is the same key that onEnd later passes to
        // GalleTra.show.
        GalleTra.require("wifi_suc-in")
        GalleTra.require("wifi_sur-na")
        activity?.let { EventUtils.logEvent(it, "startTest") }
        isRunning = true
        binding?.apply {
            bottomPanel.visibility = View.GONE
            topPanel.visibility = View.VISIBLE
            rotationAnimator?.start()
        }

        lifecycleScope.launchWhenStarted {
            delay(1500)
            // Servers are loaded only when Engine has none, with startAction as the completion
            // callback; otherwise the servers Engine already has are reused.
            if (Engine.serverCount() == 0) {
                ServerRepository.loadServers(startAction)
            } else {
                startAction()
            }
        }
    }

    fun getWifiIpAddress(): String {
        val wifiManager =
            activity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ipInt = wifiInfo.ipAddress
        return Formatter.formatIpAddress(ipInt)
    }

    private fun startTest() {
        binding?.apply {
            // The panel changes and the end of the animator go through lifecycleScope, while
            // runTest is called directly.
            lifecycleScope.launchWhenCreated {
                topPanel.visibility = View.GONE
                bottomPanel.visibility = View.GONE
                rotationAnimator?.end()
            }
            Engine.runTest(object : Engine.Listener() {
                // After a critical failure the screen is reset and STRActivity opens with no
                // result extra.
                override fun onCriticalFailure(message: String) {
                    Logger.log("onTestError")
                    resetResults()
                    lifecycleScope.launchWhenStarted {
                        startActivity(Intent(activity, STRActivity::class.java))
                    }

                }

                override fun onDownloadUpdate(speed: Double, progress: Float) {
                    showSpeed(speed, progress, true)
                }

                override fun onEnd() {
                    Logger.log("onTestEnd")
                    activity?.let { EventUtils.logEvent(it, "Testdone") }
                    // Waits until the fragment is started before calling GalleTra.show. The lambda
                    // puts result into the intent before resetResults swaps in a new Result, so
                    // the intent carries the object filled during this run.
                    lifecycleScope.launchWhenStarted {
                        activity?.let {
                            GalleTra.show(it, "wifi_suc-in", {
                                val intent = Intent(activity, STRActivity::class.java).apply {
                                    putExtra("result", result)
                                }
                                startActivity(intent)
                                resetResults()
                            })
                        }
                    }
                }

                // Stores the info text and, only when the active network is Wi-Fi, the Wi-Fi IP.
                // Any exception is printed and not rethrown, so the IP then stays unset.
                override fun onInfo(info: String) {
                    result.setInfo(info)
                    try {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                            result.setIp(getWifiIpAddress())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Progress 0f restores the three stat views and progress 1f saves ping and jitter;
                // the labels are rewritten on every call, and loss always shows 0.0%.
                override fun onPingJitterUpdate(ping: Double, jitter: Double, progress: Float) {
                    lifecycleScope.launchWhenCreated {
                        if (progress == 0f) {
                            restoreView(pingTextView)
                            restoreView(jitterTextView)
                            restoreView(lossTextView)

                        } else if (progress == 1f) {
                            result.setPing(ping.toFloat())
                            result.setJitter(jitter.toFloat())
                        }

                        pingTextView.text = "${getString(R.string.ping)} ${formatSpeed(ping)}ms"
                        jitterTextView.text = "${getString(R.string.jitter)} ${formatSpeed(jitter)}ms"
                        lossTextView.text = "${getString(R.string.loss)} 0.0%"
                    }
                }

                override fun onUploadUpdate(speed: Double, progress: Float) {
                    showSpeed(speed, progress, false)
                }
            })
        }
    }
}
