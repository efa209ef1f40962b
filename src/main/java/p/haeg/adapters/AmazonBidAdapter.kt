/*
 * Decides whether a stored Amazon bid belongs to a mediated request's ad data and, if so, supplies
 * a banner adapter factory. createAd needs three things: a bid response in params, a matching bid
 * id, and the Amazon SDK enabled for the ad format. Only BANNER then yields a factory. The match
 * reads bid_identifier from the bid's rendering bundle and checks it against an id cut out of the
 * ad data with the key and length from the Amazon banner config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBidAdapter(
    val params: AdNetworkParams
) : AdLoaderFactory {

    fun hasBidResponse(): Boolean {
        return AmazonBidResolver.getBidResponseFromParams(params) != null
    }

    fun isSdkDisabled(): Boolean {
        return !AdSdkRegistry.getInstance().isEnabled(AdSdk.AMAZON, params.mediatorExtraData.adFormat)
    }

    override fun createAd(data: AbstractAdDataProvider<*>?): AdAdapterFactory? {
        if (hasBidResponse() && isBidMatch(data) && !isSdkDisabled()) {
            when (params.mediatorExtraData.adFormat) {
                AdFormat.BANNER -> {
                    return AmazonBannerAdapterFactory()
                }
                else -> {}
            }
        }
        return null
    }

    fun getBidId(data: AbstractAdDataProvider<*>?): String? {
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.AMAZON, params.mediatorExtraData.adFormat) as? AmazonBannerConfigHolder

        // Falls back to the raw data when the extra data is missing or blank
        val extraData = data?.extraData?.takeUnless { it.isBlank() } ?: data?.data as? String

        // The safe cast makes a missing or differently typed registry config yield no id rather
        // than throw.
        if (extraData.isNullOrBlank() || config == null) return null

        return config.idDetails?.let { idConfig ->
            extractKeyedValue(idConfig.key, extraData, idConfig.ml)
        }
    }

    // Returns the idLength characters starting at the first occurrence of key
    fun extractKeyedValue(key: String, data: String, idLength: Int): String? {
        val bidTokenPos = data.indexOf(key)
        return if (bidTokenPos >= 0) {
            // Example: key "ab", data "xxab12345", idLength 4 gives bidTokenPos 2 and substring(2,
            // 6) = "ab12". The end is clamped to data.length, so a short tail returns fewer
            // characters.
            data.substring(bidTokenPos, minOf(bidTokenPos + idLength, data.length))
        } else null
    }


    fun isBidMatch(data: AbstractAdDataProvider<*>?): Boolean {
        return try {
            val bidResponse = AmazonBidResolver
                .getBidResponseFromParams(params)

            val expected = bidResponse?.renderingBundle?.getString("bid_identifier").takeIf { !it.isNullOrBlank() }
                ?: return false

            val actual = getBidId(data)
                ?: return false

            // The extracted id starts with the key itself, so only its tail is compared with the
            // expected identifier.
            actual.endsWith(expected)
        } catch (ex: java.lang.Exception) {
            ErrorLogger.log(ex)
            false
        }

    }

}
