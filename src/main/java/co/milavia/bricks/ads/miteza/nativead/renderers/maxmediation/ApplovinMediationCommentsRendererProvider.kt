/*
 * Fills a NativeResourcesModelBuilder with one fixed layout and seven view references, then
 * chooses the AppLovin renderer that wraps the built model. Each reference goes in as an extra
 * under a string key, covering root, title, body, advertiser text, icon, media content and
 * call-to-action. The scroll and double-native flags pick the renderer class.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation

import co.`milavia`.bricks.ads.applovin.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object ApplovinMediationCommentsRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean,
    ): NativeAdRenderer<*> {
        // The root extra is R.layout.l, a layout reference rather than an R.id value, and is
        // distinct from the R.layout.m set as the builder's layout below.
        val rootViewId = R.layout.l
        val titleViewId = R.id.k
        val bodyViewId = R.id.j
        val advertiserTextViewId = R.id.i
        val iconImageViewId = R.id.d
        val mediaContentViewId = R.id.b
        val ctaViewId = R.id.a

        nativeResourceBuilder.setLayout(R.layout.m)
        // Extra keys are plain strings, so a misspelt key still compiles.
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", rootViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", titleViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", bodyViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", advertiserTextViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", iconImageViewId)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", mediaContentViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", ctaViewId)

        // Vertical scroll without double native gives the NewFeed renderer; vertical plus double
        // native, or no vertical scroll, falls through with the flag passed on.
        if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            // build() runs only in the branch taken, so the builder is built once per call.
            return ApplovinNativeRendererV2NewFeed(nativeResourceBuilder.build())
        }
        return ApplovinNativeRendererV2(
            nativeResourceBuilder.build(), isDoubleNativeEnabled)
    }
}
