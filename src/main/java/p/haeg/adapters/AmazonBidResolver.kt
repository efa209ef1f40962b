/*
 * Fetches a stored Amazon bid response from in-app bidding for an ad format and ad unit, returning
 * null when the inputs are missing, when the Amazon class isn't present, or when the stored object
 * isn't a DTBAdResponse.
 */
package p.haeg.adapters

import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding

internal object AmazonBidResolver {

    fun getBidResponse(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): DTBAdResponse? {
        // A null mediatorExtraData returns null at once, without consulting in-app bidding.
        return mediatorExtraData?.let {
            getAmazonBidResponse(
                inAppBidding,
                it.adFormat,
                it.adUnitId
            )
        }
    }

    fun getBidResponseFromParams(adNetworkParams: AdNetworkParams?): DTBAdResponse? {
        return getBidResponse(adNetworkParams?.inAppBidding, adNetworkParams?.mediatorExtraData)
    }

    fun getAmazonBidResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String?,
    ): DTBAdResponse? {
        // This check comes first so that the DTBAdResponse cast runs only when that class can be
        // loaded.
        if (ClassUtils.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) {
            return inAppBidding?.getAmazonObject(
                adFormat,
                mediationAdUnitId
            ) as? DTBAdResponse
        }
        return null
    }
}
