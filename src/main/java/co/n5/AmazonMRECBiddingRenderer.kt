/*
 * Reuses the common MREC renderer unchanged except for its type check, so it claims only
 * AmazonStaticNativeAd instances.
 */
package co.n5

import co.n4.AmazonNativeMRECInHouseBiddingAd.AmazonStaticNativeAd
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2

class AmazonMRECBiddingRenderer(nativeResourceBuilder: NativeResourcesModelBuilder) :
    MiteZaCommonMRECNativeRenderer(nativeResourceBuilder) {

    override fun supports(nativeAd: NativeAd2)= nativeAd is AmazonStaticNativeAd
}
