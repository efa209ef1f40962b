/*
 * Renders MREC bidding ads with the common MREC native renderer. It overrides only the type check,
 * so all binding and clearing come from the parent class.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.n5.MiteZaCommonMRECNativeRenderer
import co.`milavia`.bricks.ads.miteza.nativead.PrebidMRECInHouseBiddingAd
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2

internal class PrebidMRECBiddingRenderer(nativeResourceBuilder: NativeResourcesModelBuilder) :
    MiteZaCommonMRECNativeRenderer(nativeResourceBuilder) {

    /**
     * Accepts only PrebidMRECInHouseBiddingAd.PrebidStaticNativeAd instances.
     */
    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is PrebidMRECInHouseBiddingAd.PrebidStaticNativeAd
    }
}
