// Stand-in for Meta Audience Network's com.facebook.ads.InterstitialAd and InterstitialAdListener (the SDK is not
// served by any registry). A load answers on the main thread through the listener: a bid payload that is empty or
// contains "no_fill" gets AdError.NO_FILL, any other loads an ad whose creative is a solid box naming network and
// format (shown in the stand-in AdActivity). Nothing is fetched.
package com.facebook.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdActivity
import java.util.EnumSet

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)

    fun onInterstitialDismissed(ad: Ad?)
}

class InterstitialAd(private val context: Context, override val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null

    var isAdLoaded: Boolean = false
        private set

    var isAdInvalidated: Boolean = false
        private set

    fun buildLoadAdConfig() = InterstitialLoadConfigBuilder()

    fun loadAd(config: InterstitialLoadAdConfig) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post {
            if (isAdInvalidated) return@post
            val bid = config.bid
            if (bid.isNullOrEmpty() || bid.contains("no_fill", ignoreCase = true)) {
                config.listener?.onError(this, AdError.NO_FILL)
            } else {
                isAdLoaded = true
                config.listener?.onAdLoaded(this)
            }
        }
    }

    /** Shows the placeholder creative; false when nothing is loaded or the context cannot start an activity. */
    fun show(): Boolean {
        val activity = context as? Activity
        if (!isAdLoaded || isAdInvalidated || activity == null) return false
        AdActivity.show(
            activity,
            "Meta Audience Network interstitial",
            onClick = { listener?.onAdClicked(this) },
            onClose = { listener?.onInterstitialDismissed(this) },
        )
        listener?.onInterstitialDisplayed(this)
        listener?.onLoggingImpression(this)
        return true
    }

    override fun destroy() {
        isAdInvalidated = true
        isAdLoaded = false
        listener = null
    }

    class InterstitialLoadConfigBuilder internal constructor() {
        private var bid: String? = null
        private var listener: InterstitialAdListener? = null
        private var cacheFlags: EnumSet<CacheFlag> = EnumSet.of(CacheFlag.ALL)

        fun withBid(bid: String) = apply { this.bid = bid }

        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }

        fun withCacheFlags(flags: EnumSet<CacheFlag>) = apply { cacheFlags = flags }

        fun build() = InterstitialLoadAdConfig(bid, listener, cacheFlags)
    }

    class InterstitialLoadAdConfig internal constructor(
        internal val bid: String?,
        internal val listener: InterstitialAdListener?,
        internal val cacheFlags: EnumSet<CacheFlag>,
    )
}
