/*
 * Does the same work as ApplovinMediationCommentsRendererProvider: it sets layout R.layout.m,
 * stores the same view ids as string-keyed extras, and picks the same renderer by the same flags.
 * The only difference is the root extra, which here is R.layout.n.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation

import co.`milavia`.bricks.ads.applovin.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object ApplovinMediationRepliesRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean,
    ): NativeAdRenderer<*> {
        // The root layout here is R.layout.n; every other extra value matches the comments
        // provider.
        val rootViewId = R.layout.n
        val titleViewId = R.id.k
        val bodyViewId = R.id.j
        val advertiserTextViewId = R.id.i
        val iconImageViewId = R.id.d
        val mediaContentViewId = R.id.b
        val ctaViewId = R.id.a

        nativeResourceBuilder.setLayout(R.layout.m)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", rootViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", titleViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", bodyViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", advertiserTextViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", iconImageViewId)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", mediaContentViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", ctaViewId)

        // Example: vertical scroll on and double native off gives the NewFeed renderer; both on
        // gives ApplovinNativeRendererV2 with true.
        if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            return ApplovinNativeRendererV2NewFeed(nativeResourceBuilder.build())
        }
        return ApplovinNativeRendererV2(
            nativeResourceBuilder.build(), isDoubleNativeEnabled)
    }
}
