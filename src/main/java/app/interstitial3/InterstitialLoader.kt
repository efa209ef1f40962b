/*
 * Drives a simulated loading bar and an ad-show timeout for interstitial screens, and leaves the
 * actual ad work to subclasses. startProgressTicker advances the bar toward 90% on a 500 ms
 * ticker. startTimeout waits, asks the subclass to show the ad and, if that fails, finishes the
 * bar at 100% and reports a failure. Both coroutines run in one lazily created main scope and
 * report to whichever MessageDisplay is attached at the time. completeProgress links them by
 * stopping the ticker, so a later tick cannot overwrite the final state.
 */
package app.interstitial3

import android.app.Activity
import androidx.lifecycle.Lifecycle
import ads.state.AdStateProvider
import app.ads.config.InterstitialDelayCalculator
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.interstitial2.InterstitialStore
import app.logging.Logger
import app.snackbar.DialogPresenter
import app.snackbar.MessageDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Responsible for controlling interstitial mediation and progress bar behavior.
 */
abstract class InterstitialLoader(
    protected val dispatchersProvider: dagger.Lazy<AdStateProvider>,
    private val interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    protected val fullscreenAdAnalytics: dagger.Lazy<AdLoadAnalytics>,
) : DialogPresenter {

    /**
     * Created on first access as a main-thread scope and shared by the ticker and timeout jobs;
     * launches that pass no dispatcher run on the main thread.
     */
    val scope: CoroutineScope by lazy { createScope() }

    var timeoutJob: Job? = null
        private set
    private var timerJob: Job? = null
    /**
     * Receives every progress and failure effect; while it is null, those effects are dropped.
     */
    private var listener: MessageDisplay? = null
    /**
     * Set true by completeProgress and reset by startProgressTicker; ticks that arrive while it is
     * true change nothing.
     */
    private var completed: Boolean = false
    var bannerAdController: BannerAdController? = null
        private set

    abstract fun prepareAd(state: () -> InterstitialStore.State, activity: Activity)
    abstract suspend fun showInterstitial(activity: android.app.Activity, getState: () -> InterstitialStore.State): Boolean
    abstract fun attachBanner(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle,
    )

    private fun getProgressDuration(): Long =
        interstitialProgressBarCriterion.get().getShowDelay()

    private fun createScope(): CoroutineScope =
        MainScope()

    fun getListener(): MessageDisplay? = listener

    override fun setListener(listener: MessageDisplay) {
        this.listener = listener
    }

    override fun clearListener() {
        this.listener = null
    }

    fun completeProgress(message: String) {
        Logger.log("Progressbar: completed by $message, set 100% state")
        completed = true
        timerJob?.cancel()
    }

    fun startProgressTicker() {
        completed = false
        // Fires every 500 ms with no initial delay, so the first step is applied at once.
        val ticker = ticker(500L, 0L)
        // Percent added per tick, chosen so the bar reaches 90 after roughly the show delay, with
        // integer division: 5000 ms gives 5000/500 = 10 ticks and 90/10 = 9 per tick, while 3000
        // ms gives 6 ticks of 15.
        val step = (90 / ((getProgressDuration()) / 500)).toInt()
        var tickCount = 0
        Logger.log("Progressbar: currentTimer = ${getProgressDuration()}, step = $step, tickCount = $tickCount ")
        timerJob = scope.launch(dispatchersProvider.get().fallbackState) {
            for (tick in ticker) {
                // Ticks after completion are skipped; the job itself is cancelled on completion.
                if (!completed) {
                    tickCount++
                    val progress = step * tickCount
                    // Caps the bar at 90, so only completion can take it to 100; the 90 value is
                    // sent once and the job then cancels itself.
                    if (progress >= 90) {
                        Logger.log("Progressbar: set 90% state, cancel progressbar ui job")
                        listener?.showLabel(InterstitialStore.Effect.SetProgress(90))
                        this.cancel()
                    } else {
                        Logger.log("Progressbar: set ${progress} % state")
                        listener?.showLabel(InterstitialStore.Effect.SetProgress(progress))
                    }
                }
            }
        }
        // Closes the ticker channel however the job ends, whether it reached 90 or was cancelled
        // by completeProgress.
        timerJob?.invokeOnCompletion { ticker.cancel() }
    }

    /**
     * Starts the timeout after which the ad is shown, or the screen is closed if it is not.
     */
    fun startTimeout(timer: Long, activity: Activity, getState: () -> InterstitialStore.State) {
        fullscreenAdAnalytics.get().trackDuplicateRequest("interstitial")
        // Stored so that callers can read the pending timeout.
        timeoutJob = scope.launch(dispatchersProvider.get().fallbackState) {
            Logger.log("Timeout starting = $timer")
            delay(timer)
            Logger.log("Timeout mediaton ad")
            // If the subclass reports a successful show, the progress bar and the listener are
            // left untouched.
            val showed = showInterstitial(activity, getState)
            if (showed) {
                return@launch
            }
            fullscreenAdAnalytics.get().trackAdLoadTimeout("on_start", "interstitial")
            Logger.log("close screen by timeout")
            // Stops the ticker first, so a late tick cannot replace the 100% state that is set
            // next.
            completeProgress("timeout")
            listener?.showLabel(InterstitialStore.Effect.SetProgress(100))
            // Sent on the scope's main dispatcher half a second later, so the completed bar is
            // visible before the failure is reported.
            scope.launch {
                delay(500)
                listener?.showMessage(InterstitialStore.Event.AdFailedToLoad("Internal timeout"))
            }
        }
    }
}
