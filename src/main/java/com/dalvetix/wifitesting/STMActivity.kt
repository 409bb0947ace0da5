/*
 * Runs a network speed test screen. startTest disables the buttons and makes sure Engine has
 * servers, loading them from ServerRepository when it has none. It then asks Engine to pick a
 * server through StartTestCallback, which calls registerTestListener on success. The listener's
 * updates are posted to lifecycleScope and fade in the ping, download and upload panels as each
 * phase reports progress 0. At progress 1 they fill a shared Result, which onEnd passes to
 * STRActivity. reset puts every view back to its dimmed start state and is called on creation,
 * after each run and on failure.
 */
package com.dalvetix.wifitesting

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import core.Engine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.server.ServerRepository
import databinding.StmBinding
import app.ui.dialog.ExitDialog

class STMActivity : AppCompatActivity() {
    /**
     * Collects the final figures of one run. reset replaces it with a fresh instance so one run's
     * values do not carry into the next, and onEnd sends it as the "result" extra.
     */
    private var result = Result()

    /**
     * Lazy, so the dialog is only built the first time a failure needs it. It is internal because
     * StartTestCallback also shows it.
     */
    internal val exitDialog by lazy { ExitDialog(this) }

    // View binding
    private val binding by lazy { StmBinding.inflate(layoutInflater) }

    // Animation duration (milliseconds)
    private val animDuration = 400L

    // Connectivity manager to check network type
    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private fun dimView(view: View) {
        view.animate().alpha(0.7f).setDuration(animDuration).start()
    }

    /**
     * The work runs in lifecycleScope.launch so the view changes happen on the main thread even
     * when the caller is not on it, as with the engine and callback paths.
     */
    internal fun reset() {
        lifecycleScope.launch {
            result = Result()
            restoreView(binding.buttonTitle)
            // An empty listener leaves the title doing nothing on click. Setting a listener also
            // makes the view clickable again after startTest turned that off.
            binding.buttonTitle.setOnClickListener {
            }
            // Reset text
            binding.pingTextView.text = getString(R.string.ping)
            binding.jitterTextView.text = getString(R.string.jitter)
            binding.lossTextView.text = getString(R.string.loss)
            binding.downloadValue.text = getString(R.string.default_speed)
            binding.downloadIcon.visibility = View.VISIBLE
            binding.downloadCheck.visibility = View.GONE
            binding.uploadValue.text = getString(R.string.default_speed)
            binding.uploadIcon.visibility = View.VISIBLE
            binding.uploadCheck.visibility = View.GONE
            binding.speedValue.text = "0"
            binding.progressView.visibility = View.INVISIBLE
            // Drops the chart points of the last run so the next run's series start empty.
            binding.progressView.clear()
            binding.speedometer.setSpeed(0f)
            // Reset button
            binding.buttonStart.text = getString(R.string.start)
            binding.buttonStart.visibility = View.VISIBLE
            restoreView(binding.buttonStart)
            // Re-arms the start button. startTest turned off its clickability, and setting the
            // listener turns it back on.
            binding.buttonStart.setOnClickListener { startTest() }
            // These panels start at 0.7 alpha and are brought back to full opacity one by one as
            // their phase begins.
            arrayOf(
                binding.download,
                binding.upload,
                binding.pingTextView,
                binding.jitterTextView,
                binding.lossTextView,
                binding.frameS,
            ).forEach {
                dimView(it)
            }
        }
    }

    private fun restoreView(view: View) {
        view.animate().alpha(1f).setDuration(animDuration).start()
    }

    /**
     * Shared by both transfer phases; isDownload picks which value label and chart series get the
     * point. Progress exactly 0 marks the first update of a phase: its panel and the frame fade
     * in, and the icon is swapped for the check. Progress exactly 1 marks the last update, whose
     * speed is saved into result. For example, a download update of 52.3 at progress 1 stores
     * 52.3f.
     */
    private fun showSpeed(value: Double, progress: Float, isDownload: Boolean) {
        lifecycleScope.launchWhenCreated {
            binding.speedValue.text = formatSpeed(value)
            binding.speedometer.setSpeed(value.toFloat())
            if (isDownload) {
                binding.downloadValue.text = formatSpeed(value)
                binding.progressView.addFirstSeriesPoint(value, progress)
                if (progress == 0F) {
                    restoreView(binding.download)
                    restoreView(binding.frameS)
                    binding.downloadIcon.visibility = View.GONE
                    binding.downloadCheck.visibility = View.VISIBLE
                } else if (progress == 1F) {
                    result.dl = value.toFloat()
                }
            } else {
                binding.uploadValue.text = formatSpeed(value)
                binding.progressView.addSecondSeriesPoint(value, progress)
                if (progress == 0F) {
                    restoreView(binding.upload)
                    restoreView(binding.frameS)
                    binding.uploadIcon.visibility = View.GONE
                    binding.uploadCheck.visibility = View.VISIBLE
                } else if (progress == 1F) {
                    result.ul = value.toFloat()
                }
            }
        }
    }

    /**
     * Called by StartTestCallback once a server is chosen. It hides the start button and shows the
     * chart, then hands Engine.runTest a listener whose view updates go through lifecycleScope.
     */
    internal fun registerTestListener() {
        // Update UI
        lifecycleScope.launchWhenCreated {
            binding.buttonStart.visibility = View.GONE
            binding.progressView.visibility = View.VISIBLE
        }
        // Listener
        Engine.runTest(object : Engine.Listener() {
            override fun onPingJitterUpdate(ping: Double, jitter: Double, progress: Float) {
                lifecycleScope.launchWhenCreated {
                    // Follows the same 0/1 scheme as showSpeed. The first update fades in the
                    // three labels, and the last one saves ping and jitter into result.
                    if (progress == 0f) {
                        restoreView(binding.pingTextView)
                        restoreView(binding.jitterTextView)
                        restoreView(binding.lossTextView)
                    } else if (progress == 1f) {
                        result.ping = ping.toFloat()
                        result.jitter = jitter.toFloat()
                    }
                    binding.pingTextView.text = getString(R.string.ping) + " " + formatSpeed(ping) + "ms"
                    binding.jitterTextView.text = getString(R.string.jitter) + " " + formatSpeed(jitter) + "ms"
                    binding.lossTextView.text = getString(R.string.loss) + " 0.0%"
                }
            }

            override fun onDownloadUpdate(speed: Double, progress: Float) {
                showSpeed(speed, progress, true)
            }

            override fun onUploadUpdate(speed: Double, progress: Float) {
                showSpeed(speed, progress, false)
            }

            // Stores the engine's info text and, only when the active network is Wi-Fi, the
            // device's Wi-Fi IP. Any exception from the lookup is printed and ignored, so result
            // still gets the info text.
            override fun onInfo(info: String) {
                result.info = info
                try {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        result.ip = getWifiIpAddress()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onEnd() {
                // Launches STRActivity with the collected result, then waits 300 ms before reset,
                // so this screen is cleared only after the result screen has been started.
                lifecycleScope.launch {
                    // Launch STR activity
                    val intent = Intent(this@STMActivity, STRActivity::class.java)
                    intent.putExtra("result", result)
                    startActivity(intent)
                    delay(300)
                    reset()
                }
            }

            // The screen is restored first, and the dialog is shown from lifecycleScope so it runs
            // on the main thread.
            override fun onCriticalFailure(err: String) {
                reset()
                lifecycleScope.launch {
                    exitDialog.show()
                }
            }
        })
    }

    /**
     * The local startTest lambda either runs at once or, when Engine reports zero servers, is
     * handed to ServerRepository.loadServers to be run by it.
     */
    private fun startTest() {
        // Hide clickable
        binding.buttonTitle.isClickable = false
        dimView(binding.buttonTitle)
        // Stop button
        binding.buttonStart.isClickable = false
        binding.buttonStart.text = getString(R.string.stop)
        dimView(binding.buttonStart)
        // Start test
        val startTest = {
            Engine.setServers(
                ServerRepository.serverList.toTypedArray(),
            )
            Engine.selectServer(StartTestCallback(this))
        }
        // With no servers known, the server list is loaded before starting
        if (Engine.serverCount() == 0) {
            ServerRepository.loadServers(
                startTest,
            )
        } else {
            startTest()
        }
    }

    // Check the current network type
    private fun getNetworkType(): String? {
        // Returns null when there is no active or connected network, so onResume keeps whatever
        // label text was there before.
        val info = connectivityManager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return null
        }
        return if (info.type == ConnectivityManager.TYPE_WIFI) {
            "Wi-Fi"
        } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
            "Mobile Network"
        } else {
            "unknown"
        }
    }

    // Get wifi ip address
    fun getWifiIpAddress(): String {
        val wifiManager = application.getSystemService(WIFI_SERVICE) as WifiManager
        // ipAddress is a packed Int from WifiManager; Formatter.formatIpAddress turns it into
        // dotted text.
        val ipAddress = wifiManager.connectionInfo.ipAddress
        return Formatter.formatIpAddress(ipAddress)
    }

    /**
     * Sends the whole task to the background rather than finishing this activity.
     */
    override fun onBackPressed() {
        // Back to the home screen
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // reset wires the start button's listener, so no test can be started before this call.
        reset()
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume so the label follows network changes made while the screen was
        // away.
        val type = getNetworkType()
        if (type !== null) {
            binding.networkTypeText.text = type
        }
    }
}
