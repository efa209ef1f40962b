/*
 * Nimbus native adapter that builds NimbusWideRatioNativeAd objects; unlike its sibling adapters,
 * it reports 1.2 rather than 0.0 when the bid had no usable size.
 */
package app.nimbus.nativead

import android.content.Context
import com.miteza.native_ad.CustomEventNative
import com.adsbynimbus.request.NimbusResponse

class NimbusNativeAdapterWideRatio() : NimbusNativeAdapter() {

    /**
     * For example, a 600 x 300 bid returns 2.0, while a bid with height 0 returns the default 1.2.
     */
    override fun aspectRatio(): Double {
        return aspectRatio ?: 1.2
    }

    override fun createNativeAd(
        context: Context,
        response: NimbusResponse,
        renderInFeed: Boolean,
        customEventNative: CustomEventNative
    ): NimbusNativeAdapter.NimbusNativeAd =
        NimbusWideRatioNativeAd(context, response, renderInFeed, customEventNative)

    /**
     * Adds nothing to the base ad, so it behaves exactly like NimbusNativeAd.
     */
    class NimbusWideRatioNativeAd(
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
