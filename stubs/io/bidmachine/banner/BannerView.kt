// Stand-in for the BidMachine SDK's io.bidmachine.banner.BannerView, BannerListener and SimpleBannerListener (no
// registry serves the SDK): a banner view that shows a plain placeholder for a request that won its auction and
// reports the SDK's callbacks on the main thread; a request without a result fails with BMError.NoFill.
package io.bidmachine.banner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

interface BannerListener {
    fun onAdLoaded(banner: BannerView)
    fun onAdLoadFailed(banner: BannerView, error: BMError)
    fun onAdImpression(ad: BannerView)
    fun onAdClicked(banner: BannerView)
    fun onAdExpired(banner: BannerView)
}

open class SimpleBannerListener : BannerListener {
    override fun onAdLoaded(banner: BannerView) = Unit
    override fun onAdLoadFailed(banner: BannerView, error: BMError) = Unit
    override fun onAdImpression(ad: BannerView) = Unit
    override fun onAdClicked(banner: BannerView) = Unit
    override fun onAdExpired(banner: BannerView) = Unit
}

class BannerView(context: Context) : FrameLayout(context) {
    private var listener: BannerListener? = null
    private var destroyed = false

    var auctionResult: AuctionResult? = null
        private set

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    fun load(request: BannerRequest) {
        Handler(Looper.getMainLooper()).post {
            if (destroyed) return@post
            val result = request.auctionResult
            if (result == null || request.isExpired) {
                listener?.onAdLoadFailed(this, BMError.NoFill)
                return@post
            }
            auctionResult = result
            setBackgroundColor(Color.LTGRAY)
            setOnClickListener { listener?.onAdClicked(this) }
            listener?.onAdLoaded(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (auctionResult != null) listener?.onAdImpression(this)
    }

    fun destroy() {
        destroyed = true
        listener = null
        removeAllViews()
    }
}
