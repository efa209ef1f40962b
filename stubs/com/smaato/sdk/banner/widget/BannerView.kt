// Stand-in for the Smaato SDK's com.smaato.sdk.banner.widget.BannerView (no registry serves the SDK). A load answers
// on the main thread through the listener: an ad space id containing "no_fill" fails with NO_AD_AVAILABLE, any other
// shows a placeholder creative (a solid box naming network and format) in this view; being attached to a window
// counts as the impression, a tap as a click. Nothing is fetched. Called members only.
package com.smaato.sdk.banner.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.smaato.sdk.banner.ad.AutoReloadInterval
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.core.ad.AdRequestParams
import java.util.UUID

class BannerView(context: Context) : FrameLayout(context) {

    interface EventListener {
        fun onAdLoaded(bannerView: BannerView)

        fun onAdFailedToLoad(bannerView: BannerView, bannerError: BannerError)

        fun onAdImpression(bannerView: BannerView)

        fun onAdClicked(bannerView: BannerView)

        fun onAdTTLExpired(bannerView: BannerView)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: EventListener? = null
    private var autoReloadInterval: AutoReloadInterval? = null

    var creativeId: String? = null
        private set

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    fun setAutoReloadInterval(interval: AutoReloadInterval) {
        autoReloadInterval = interval
    }

    fun loadAd(adSpaceId: String, bannerAdSize: BannerAdSize, adRequestParams: AdRequestParams?) {
        handler.post {
            val listener = listener ?: return@post
            if (adSpaceId.contains("no_fill", ignoreCase = true)) {
                listener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE)
                return@post
            }
            creativeId = UUID.randomUUID().toString()
            removeAllViews()
            val creative = TextView(context).apply {
                text = "Smaato banner ${bannerAdSize.width}x${bannerAdSize.height}"
                gravity = Gravity.CENTER
                setBackgroundColor(Color.rgb(0x66, 0x33, 0x99))
                setTextColor(Color.WHITE)
                setOnClickListener { this@BannerView.listener?.onAdClicked(this@BannerView) }
            }
            addView(creative, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            listener.onAdLoaded(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (creativeId != null) listener?.onAdImpression(this)
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        listener = null
        creativeId = null
        removeAllViews()
    }
}
