package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import ads.bidding9.NativeResourcesModelBuilder
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import co.`milavia`.bricks.ads.miteza.nativead.ApplovinNativeAd

/**
 * Vertical-feed variant: the feed shows each ad at full width, so the media frame takes the ad's own aspect
 * ratio (square when MAX reports none).
 */
open class ApplovinNativeRendererNewFeed(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    isFullscreenEnabled: Boolean = false,
) : ApplovinNativeRenderer(nativeResourcesModelBuilder, isFullscreenEnabled = isFullscreenEnabled) {

    override fun bind(viewHolder: ApplovinViewHolder, nativeAd: ApplovinNativeAd.ApplovinStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        val mediaContentViewId = viewHolder.mediaContentViewId ?: return
        val aspectRatio = nativeAd.nativeAd?.nativeAd?.mediaContentAspectRatio?.takeIf { !it.isNaN() } ?: 0f
        viewHolder.nativeRootView?.findViewById<ViewGroup?>(mediaContentViewId)
            ?.takeIf { it.layoutParams is ConstraintLayout.LayoutParams }
            ?.updateLayoutParamsForFreeScroll(aspectRatio.toDouble())
    }
}
