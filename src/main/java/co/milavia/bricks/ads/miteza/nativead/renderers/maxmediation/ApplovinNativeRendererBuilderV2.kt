/*
 * Configures a NativeResourcesModelBuilder from the inherited scroll, double-native, fullscreen
 * and blur flags, then returns an AppLovin renderer. buildInternal sets the ad layout and the
 * root-layout extra through two private methods that test the flags in the same order, so each ad
 * layout is paired with one root layout. Next it stores the report icon and the view ids for the
 * ad's parts as extras. In fullscreen mode the root layout also depends on fullscreenLayoutType.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation

import co.`milavia`.bricks.ads.applovin.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import app.codes.MessageType
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

class ApplovinNativeRendererBuilderV2 : NativeRendererBuilder() {

    /**
     * The builder is passed on unbuilt, together with the flags.
     */
    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        // The ad layout and the root extra come from separate methods whose branches must stay in
        // the same order, or the pairing breaks.
        nativeResourceBuilder.setLayout(provideNativeAdLayout())
        nativeResourceBuilder.setReportIconViewId(R.id.e)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", provideRootLayout())
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", R.id.k)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", R.id.j)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", R.id.i)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", R.id.d)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", R.id.b)
        nativeResourceBuilder.putExtra("EXTRA_OPTIONS_VIEW", R.id.f)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", R.id.a)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_AD_CONTAINER", R.id.g)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_RATING_BAR_VIEW", R.id.h)

        // This check comes first, so vertical scroll without double native gives the NewFeed
        // renderer even when fullscreen is set.
        if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            return ApplovinNativeRendererV2NewFeed(nativeResourceBuilder, isFullscreenEnabled)
        }
        // The fifth argument is true for every fullscreen type except MessageType.N1, which
        // matches the else branch of fullscreenLayout().
        return ApplovinNativeRendererV2(
            nativeResourceBuilder, isDoubleNativeEnabled, isFullscreenEnabled, isBlurEnabled, fullscreenLayoutType != MessageType.N1)
    }

    /**
     * This is reached only from provideRootLayout, when fullscreen is on and vertical scroll is
     * off.
     */
    private fun fullscreenLayout(): Int =
        when (fullscreenLayoutType) {
            MessageType.N1 -> R.layout.i
            else -> R.layout.g
        }

    /**
     * The first matching flag wins. Example: fullscreen and double native with no vertical scroll
     * gives R.layout.h, because fullscreen is checked first.
     */
    private fun provideNativeAdLayout(): Int {
        if (isVerticalScrollEnabled && isDoubleNativeEnabled) {
            return R.layout.c
        }
        if (isVerticalScrollEnabled) {
            return R.layout.f
        }
        if (isFullscreenEnabled) {
            return R.layout.h
        }
        if (isDoubleNativeEnabled) {
            return R.layout.b
        }
        return R.layout.k
    }

    /**
     * The branches pair with provideNativeAdLayout as c/d, f/e, h/fullscreenLayout(), b/a and k/j.
     */
    private fun provideRootLayout(): Int {
        if (isVerticalScrollEnabled && isDoubleNativeEnabled) {
            return R.layout.d
        }
        if (isVerticalScrollEnabled) {
            return R.layout.e
        }
        // Example: fullscreen with fullscreenLayoutType N1 gives root R.layout.i; any other type
        // gives R.layout.g.
        if (isFullscreenEnabled) {
            return fullscreenLayout()
        }
        if (isDoubleNativeEnabled) {
            return R.layout.a
        }
        return R.layout.j
    }
}
