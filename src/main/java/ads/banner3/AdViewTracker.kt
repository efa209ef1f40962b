/*
 * Remembers the latest debug text for each ad view from an AdManager's events. attach registers an
 * event listener and a lifecycle listener. Load and show events then overwrite that view's entry
 * in dataByView, but only while the manager reports itself resumed. detach unregisters both
 * listeners and empties the map.
 */
package ads.banner3

import android.util.ArrayMap
import android.view.View
import ads.analytics2.AdAnalyticData
import ads.analytics2.AdEventListener
import ads.analytics2.AdLifecycleListener
import ads.analytics2.AdManager

class AdViewTracker {
    val dataByView: MutableMap<View, TextHolder> = ArrayMap()

    /**
     * Starts true, so events that arrive before the first resume callback are kept.
     */
    private var recordingEnabled = true

    private val adManagerCallback = object : AdLifecycleListener {
        override fun onResumeChanged(adManager: AdManager, isResumed: Boolean) {
            recordingEnabled = isResumed
        }
    }

    private val analyticsCallback = object : AdEventListener {
        override fun onLoaded(params: AdAnalyticData) {
            val info = TextHolder("IDLE")
            store(params, info)
        }

        override fun onShownSdk(params: AdAnalyticData) {
            val info = TextHolder(
                "SHOW",
                params.adType,
                params.adInfo?.toStringReport(),
            )
            store(params, info)
        }
    }

    /**
     * Events that arrive while paused are dropped, not queued; entries are keyed by params.adView,
     * so a show replaces that view's earlier load entry.
     */
    private fun store(params: AdAnalyticData, info: TextHolder) {
        if (!recordingEnabled) return
        dataByView[params.adView] = info
    }

    fun attach(bannerAdManagerBase: AdManager) {
        with(bannerAdManagerBase) {
            addEventListener(analyticsCallback)
            addLifecycleListener(adManagerCallback)
        }
    }

    fun detach(bannerAdManagerBase: AdManager) {
        with(bannerAdManagerBase) {
            removeEventListener(analyticsCallback)
            removeLifecycleListener(adManagerCallback)
            dataByView.clear()
        }
    }
}
