/*
 * Decides whether a mediated banner should get a Nimbus adapter. createAd returns a
 * NimbusBannerAdapter only when all four conditions hold: a Nimbus response resolves, its auction
 * id equals one found in the ad's markup, the format is BANNER, and the registry enables Nimbus
 * for that format. In every other case it returns null. The auction id in the markup is found
 * through GAM config rules, each giving a key, a slice length and a regex.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NimbusBannerFactory(private val adNetworkParams: AdNetworkParams) : AdLoaderFactory {

    fun hasConfig(): Boolean {
        return NimbusResponseResolver.resolveNimbus(adNetworkParams) != null
    }

    fun isNimbusDisabled(): Boolean {
        return !AdSdkRegistry.get().isEnabled(AdSdk.NIMBUS, adNetworkParams.mediatorExtraData.adFormat)
    }

    override fun createAd(metaDataExtractor: AbstractAdDataProvider<*>?): AdAdapterFactory? {
        // Both hasConfig and isAuctionMatched call resolveNimbus, so the response is resolved
        // twice per call.
        if (!hasConfig() || !isAuctionMatched(metaDataExtractor)) return null
        return when (adNetworkParams.mediatorExtraData.adFormat) {
            AdFormat.BANNER -> if (!isNimbusDisabled()) {
                NimbusBannerAdapter()
            } else
            null
            else -> null
        }

    }

    /**
     * Rules are tried in order and the first non-blank result wins. Example: data `x aid="42" y`,
     * key `aid=`, slice length 10 and regex `aid="\d+"`. The slice is `aid="42" y`, the match is
     * `aid="42"`, and removing the key and the quotes leaves 42.
     */
    fun findAuctionId(metaDataExtractor: AbstractAdDataProvider<*>?): String? {
        val gamConfig = AdSdkRegistry.get().getConfig(AdSdk.GAM, adNetworkParams.mediatorExtraData.adFormat) as? AdNetworkConfigProvider

        var extraData = metaDataExtractor?.getExtraData()
        // Falls back to getData, when it is a String, when the extra data is null or blank.
        if (extraData.isNullOrBlank()) extraData = metaDataExtractor?.getData() as? String
        if (extraData.isNullOrBlank()) return null

        gamConfig?.inAppBiddingAuctionIDList?.forEach { config ->
            val key = config.key
            val sliceLen = config.ml.toInt()
            sliceId(key, extraData, sliceLen)?.let { sliced ->
                val regex = Regex(config.reg)
                val matches = regex.findAll(sliced)
                val result =
                    matches.firstOrNull()?.value?.replace(key, "")
                        ?.replace("\"", "")?.trim()
                if (!result.isNullOrBlank()) return result
            }
        }

        return null
    }

    fun sliceId(key: String, data: String, idLength: Int): String? {
        // Only the first occurrence of the key is used.
        val startIndex = data.indexOf(key)
        // A slice that would run past the end of data is cut short at the end of data.
        return if (startIndex >= 0) data.substring(
            startIndex,
            minOf(startIndex + idLength, data.length)
        ) else null
    }

    /**
     * Returns false when the resolved auction id is blank, when no id is found in the markup, when
     * the ids differ, or when an exception is logged.
     */
    fun isAuctionMatched(metaDataExtractor: AbstractAdDataProvider<*>?): Boolean {
        try {
            val config =  NimbusResponseResolver.resolveNimbus(adNetworkParams)
            val auctionId = config?.adNetworkDetails?.auctionId

            if (auctionId.isNullOrBlank()) return false

            val emittedAuctionId = findAuctionId(metaDataExtractor)
            if (!emittedAuctionId.isNullOrBlank() && auctionId == emittedAuctionId) {
                return true
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return false
    }

}
