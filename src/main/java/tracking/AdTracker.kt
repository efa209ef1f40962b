/*
 * Writes every event as a debug line under one tag. onLoadStarted stamps a single shared start
 * time, and the timeout, loaded and failed messages report the milliseconds since that stamp. The
 * retry, show, impression, click and paid events only log and never touch the timer.
 */
package tracking

import android.os.SystemClock
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The debug log of the in-action interstitial's life (app.ads.state.RealInterstitialInActionAdController): loads
 * with their latency, retries, shows and the ad's callbacks, each with the placement it was for.
 */
class AdTracker {
    /**
     * One stamp serves every placement, so each onLoadStarted restarts timing for all of them. It
     * stays zero until the first start.
     */
    private var loadStartedAt = 0L

    fun onRetryScheduled(retryDelayMillis: Long) = log("retry in $retryDelayMillis ms")

    fun onLoadStarted(placement: String) {
        loadStartedAt = SystemClock.elapsedRealtime()
        log("load started for $placement")
    }

    fun onLoadTimeout(placement: String) = log("load timed out for $placement after ${sinceLoadStart()} ms")

    fun onLoaded(ad: InterstitialAd, placement: String) =
        log("loaded ${ad.adUnitId} for $placement in ${sinceLoadStart()} ms")

    fun onLoadFailed(placement: String, error: LoadAdError) =
        log("load failed for $placement after ${sinceLoadStart()} ms: ${error.code} ${error.message}")

    fun onShowRequested(placement: String) = log("show requested for $placement")

    fun onShowFailed(placement: String, error: AdError) = log("show failed for $placement: ${error.code} ${error.message}")

    fun onImpression(placement: String) = log("impression for $placement")

    fun onClicked(placement: String) = log("click for $placement")

    fun onPaidEvent(placement: String) = log("paid event for $placement")

    /**
     * Uses the monotonic clock, so wall-clock changes never skew it; a start at 1000 and a load at
     * 1450 log 450 ms.
     */
    private fun sinceLoadStart() = SystemClock.elapsedRealtime() - loadStartedAt

    private fun log(message: String) {
        Log.d(TAG, message)
    }

    private companion object {
        const val TAG = "InterstitialInAction"
    }
}
