package com.dalvetix.wifitesting

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import common.EventUtils
import app.listener.LifecycleCallbacks
import app.listener.TestCallbacks
import app.server.ServerRepository
import galletra.GalleTra

/**
 * Launch screen that animates a progress bar while the "progress" ad is requested.
 * When the animation ends while the screen is visible, the ad is shown and the
 * main interface is opened afterwards.
 *
 * Running animations are cancelled when the activity is paused.
 */
class STLActivity : AppCompatActivity() {

    // Progress bar view to visually show loading or ad timing
    private lateinit var progressView: ProgressBar

    // Current progress value used for animation tracking
    private var progress: Int = 0

    // Flag indicating the activity is currently in the foreground
    private var isResumed: Boolean = false

    // Flag indicating this is the first time the screen is opened in this process
    private var isFirstSession: Boolean = false

    // Flag to track whether the ad request reported the ad as started
    private var adShown: Boolean = false

    // Flag to track whether the interstitial ad is ready to be shown
    private var adReady = false

    // Flag set when the ad request reports a toggle
    private var adSkipped = false

    // Flag set once the ad has been shown; further animation is skipped
    private var adComplete = false

    // Lazy-initialized animator for showing progress animation with ad loading effect
    private val animator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, 100).apply {
            addUpdateListener {
                progress = it.animatedValue as Int
                progressView.progress = progress  // Updates progress bar as it animates
            }

            addListener(object : Animator.AnimatorListener {
                // A ValueAnimator's cancel() calls onAnimationCancel and then onAnimationEnd. This
                // flag stops a cancelled run from opening the ad. onAnimationStart resets it for
                // the next run.
                private var isCanceled = false

                override fun onAnimationStart(animation: Animator) {
                    isCanceled = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    // If animation completes without interruption, trigger ad
                    if (isResumed && !isCanceled)
                        triggerInterstitialAd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    isCanceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    // Called when the activity is first created
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492893)

        // Initialize progress bar and configure max value
        progressView = findViewById(R.id.iv_progress)
        progressView.max = 100

        // Log launch event for user flow tracking
        if (hasOpened){
            // hasOpened lives in the companion object, so it persists for the process, not the
            // activity instance.
            EventUtils.logEvent(this, "start_HT") // Already opened in this process
        } else {
            hasOpened = true
            EventUtils.logEvent(this, "start_CD") // First open in this process
        }

        // Determine if it's the first time the screen has been launched this session
        isFirstSession = isFirstEverLaunch
        // Only the first creation in the process loads servers; ClearCacheAction runs when loading
        // completes.
        if (isFirstSession) {
            // Load server list in background with a completion trigger
            ServerRepository.loadServers(ClearCacheAction)
            isFirstEverLaunch = false
        }
    }

    // Called when the activity is paused
    override fun onPause() {
        super.onPause()
        isResumed = false
        // Pausing drops the current run. onResume restarts it from 0 instead of resuming.
        cancelAnimation()
    }

    // Called when the activity is resumed
    override fun onResume() {
        super.onResume()
        isResumed = true
        requestBannerAd()

        // If ad already completed, skip further animation or ad actions
        if (adComplete)
            return

        // A known ad outcome shortens the wait to 2 s. Otherwise the wait is 15 s on the first
        // session and 10 s after that.
        if (adShown) {
            // If ad already shown previously, quickly finish animation
            startAnimation(true, 2)
        } else {
            if (adReady) {
                // If ad is loaded and ready, animate until ad trigger
                startAnimation(true, if (isFirstSession) 15 else 10)
            } else if (adSkipped) {
                // If ad was skipped, animate briefly
                startAnimation(true, 2)
            } else {
                // Begin animation and fetch ad in background
                startAnimation(true, if (isFirstSession) 15 else 10)
                // Requested only when no callback has set adShown, adReady or adSkipped yet.
                requestInterstitialAd()
            }
        }
    }

    /**
     * Animates the progress bar. If `reset` is true, resets the progress to 0 before starting.
     */
    private fun startAnimation(reset: Boolean, duration: Int) {
        cancelAnimation()
        if (reset)
            animator.setIntValues(0, 100)
        else
            animator.setIntValues(progress, 100)
        // Duration is in seconds: 2 becomes 2000 ms.
        animator.duration = duration * 1000L
        animator.start()
    }

    /**
     * Cancels any currently running animation.
     */
    private fun cancelAnimation() {
        animator.cancel()
    }

    /**
     * Requests the banner placement using GalleTra.
     */
    private fun requestBannerAd() {
        GalleTra.require("bar-na")
    }

    /**
     * Requests the interstitial ad, handling its loading callbacks.
     */
    private fun requestInterstitialAd() {
        if (adShown)
            return
        
        if (adSkipped)
            return

            if (adReady)
                return

            // Most callbacks cut the remaining time to 2 s, continuing from the current progress,
            // so the ad opens sooner.
            GalleTra.require("progress", object : TestCallbacks {
                override fun onCancel() {
                    adReady = false
                    startAnimation(false, 2)
                }

                override fun onStart() {
                    adShown = true
                    startAnimation(false, 2)
                }

                override fun onFinish() {
                    adReady = true
                }

                override fun onToggle(isPlaying: Boolean) {
                    // isPlaying is ignored; any toggle counts as skipped.
                    adSkipped = true
                }

                // Response from ad SDK, the animation continues for 2 seconds
                override fun onResponse(responseCode: Int, response: String) {
                    startAnimation(false, 2)
                }

                override fun onComplete() {
                    adReady = true
                }
            })
    }

    /**
     * Shows the interstitial advertisement using the GalleTra and opens the main page afterwards.
     */
    private fun triggerInterstitialAd() {
        GalleTra.show(this, "progress", object : LifecycleCallbacks {
            override fun onClose() {
                openMainAndFinish()
            }

            override fun onOpen() {
                // Set when the ad is shown, so returning to onResume after the ad does not restart
                // the animation.
                adComplete = true
            }

            override fun onEnabledChanged(flag: Boolean) {
                // A failed show still moves on to the main screen, just as closing the ad does.
                openMainAndFinish()
            }

            override fun onRefresh() {
            }
        })
    }

    /**
     * Opens the main page and passes a flag to indicate that an ad is complete.
     * Terminates current activity afterward.
     */
    private fun openMainAndFinish() {
        val intent = Intent(this, STActivity::class.java)
        intent.putExtra("", 1)
        startActivity(intent)
        // Finishing removes this screen from the back stack.
        finish()
    }

    companion object ActivityCompanion {
        // Tracks whether this screen has already been opened in this process.
        private var hasOpened = false
        private var isFirstEverLaunch = true
    }
}
