// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdBase (the SDK is not served by any registry): the
// assets of a native ad and its load config. A load answers on the main thread through the listener: a bid payload
// that is empty or contains "no_fill" gets AdError.NO_FILL, any other loads placeholder texts naming network and
// format, with no cover image. Nothing is fetched. Called members only.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

abstract class NativeAdBase(context: Context, placementId: String?) : Ad {
    override val placementId: String = placementId.orEmpty()

    internal var listener: NativeAdListener? = null
    private var loaded = false
    private var destroyed = false

    val isAdLoaded: Boolean
        get() = loaded && !destroyed

    val adHeadline: String? get() = if (loaded) "Meta Audience Network native ad" else null
    val adBodyText: String? get() = if (loaded) "Placeholder creative" else null
    val adUntrimmedBodyText: String? get() = adBodyText
    val adCallToAction: String? get() = if (loaded) "Learn more" else null
    val adSocialContext: String? get() = null
    val adChoicesLinkUrl: String? get() = null
    val adCoverImage: Image? get() = null

    fun buildLoadAdConfig() = NativeLoadAdConfigBuilder()

    fun loadAd(config: NativeLoadAdConfig) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            val bid = config.bid
            if (bid.isNullOrEmpty() || bid.contains("no_fill", ignoreCase = true)) {
                listener?.onError(this, AdError.NO_FILL)
            } else {
                loaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    fun unregisterView() {}

    fun setOnTouchListener(listener: View.OnTouchListener?) {}

    override fun destroy() {
        destroyed = true
        listener = null
    }

    class Image(val url: String, val width: Int, val height: Int)

    enum class MediaCacheFlag { NONE, ALL }

    class NativeLoadAdConfigBuilder internal constructor() {
        private var bid: String? = null
        private var listener: NativeAdListener? = null
        private var mediaCacheFlag = MediaCacheFlag.ALL

        fun withBid(bid: String) = apply { this.bid = bid }

        fun withAdListener(listener: NativeAdListener?) = apply { this.listener = listener }

        fun withMediaCacheFlag(flag: MediaCacheFlag) = apply { mediaCacheFlag = flag }

        fun build() = NativeLoadAdConfig(bid, listener, mediaCacheFlag)
    }

    class NativeLoadAdConfig internal constructor(
        internal val bid: String?,
        internal val listener: NativeAdListener?,
        internal val mediaCacheFlag: MediaCacheFlag,
    )
}
