/*
 * Nimbus native adapter that builds NimbusFallbackNativeAd objects and reports an aspect ratio of
 * 0.0 when the bid had no usable size; loading and rendering come from NimbusNativeAdapter.
 */
package app.nimbus.nativead

import android.content.Context
import com.miteza.native_ad.CustomEventNative
import com.adsbynimbus.request.NimbusResponse

class NimbusNativeAdapterFallback() : NimbusNativeAdapter() {

    /**
     * For example, a 600 x 300 bid returns 2.0, while a bid with width 0 returns 0.0.
     */
    override fun aspectRatio(): Double {
        return aspectRatio ?: 0.0
    }

    override fun createNativeAd(
        context: Context,
        response: NimbusResponse,
        renderInFeed: Boolean,
        customEventNative: CustomEventNative
    ): NimbusNativeAdapter.NimbusNativeAd =
        NimbusFallbackNativeAd(context, response, renderInFeed, customEventNative)

    /**
     * Adds nothing to the base ad, so it behaves exactly like NimbusNativeAd.
     */
    class NimbusFallbackNativeAd(
        context: Context,
        response: NimbusResponse,
        renderInFeed: Boolean,
        customEventNative: CustomEventNative
    ) : NimbusNativeAdapter.NimbusNativeAd(
        context,
        response,
        renderInFeed,
        customEventNative
    )
}
