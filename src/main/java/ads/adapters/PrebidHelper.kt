/*
 * Builds Prebid request settings and reads Prebid targeting keywords. parseKeywords turns
 * comma-separated strings into maps. Those maps are then filtered, checked for hb_pb and
 * hb_bidder, searched for a custom price and URLs, or filled into URL templates, and trackBidUrl
 * calls such a URL in the background. Extension functions turn AdException messages into error
 * codes and attach banner or video parameters, chosen by OMID and VAST 4 flags, to ad units.
 */
package ads.adapters

import app.ads.AdsExecutor
import app.ads.errors.AdErrorCode
import app.logging.SoftAssertions
import app.prebid2.BidData
import ads.nativead.model.ErrorReason
import org.prebid.mobile.BannerBaseAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.Signals
import org.prebid.mobile.VideoBaseAdUnit
import org.prebid.mobile.VideoParameters
import org.prebid.mobile.api.data.VideoPlacementType
import org.prebid.mobile.api.exceptions.AdException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import java.util.concurrent.TimeUnit
import app.io.decoder.CacheLoader
import app.io.decoder.CacheOptions

object PrebidHelper {

    private val mraidApis: List<Signals.Api> = listOf(
        Signals.Api.MRAID_1,
        Signals.Api.MRAID_2
    )
    private val mraidOmidApis: List<Signals.Api> = mraidApis + Signals.Api.OMID_1

    private val videoMimeTypes: List<String> = listOf("video/mp4")

    private val vastProtocols: List<Signals.Protocols> = listOf(
        Signals.Protocols.VAST_2_0,
        Signals.Protocols.VAST_3_0,
        Signals.Protocols.VAST_2_0_Wrapper,
        Signals.Protocols.VAST_3_0_Wrapper
    )

    private val vast4Protocols: List<Signals.Protocols> = listOf(
        Signals.Protocols.VAST_2_0,
        Signals.Protocols.VAST_3_0,
        Signals.Protocols.VAST_4_0,
        Signals.Protocols.VAST_2_0_Wrapper,
        Signals.Protocols.VAST_3_0_Wrapper,
        Signals.Protocols.VAST_4_0_Wrapper
    )

    private val hbKeywordKeys: Array<String> = arrayOf(
        "hb_pb",
        "hb_cache_id",
        "hb_bidder",
        "hb_env",
        "hb_size",
        "hb_crid",
        "hb_cid",
        "hb_adid",
        "hb_id",
        "hb_adm",
        "hb_nurl",
        "hb_impid",
        "hb_to",
        "hb_pv",
        "hb_cache_host",
        "hb_cache_path",
        "hb_burl_custom",
        "hb_nurl_custom",
        "hb_price_custom"
    )

    /**
     * A format string with one %s. The URL goes inside CDATA so characters such as '&' stay valid
     * XML, and trimMargin strips each line's indentation up to the '|'.
     */
    val vastTemplate: String =
        """<?xml version="1.0" encoding="UTF-8"?>
            |<VAST version="3.0">
            |<Ad id="1">
            |<Wrapper>
            |<AdSystem version="3.0">Prebid</AdSystem>
            |<VASTAdTagURI><![CDATA[%s]]></VASTAdTagURI>
            |</Wrapper>
            |</Ad>
            |</VAST>""".trimMargin()

    private fun fetchUrl(
        url: String,
        emitter: CompletableEmitter,
    ) {
        // Loads the URL with CacheOptions.NONE and reports to the emitter. Any Throwable, not only
        // an Exception, becomes onError.
        return try {
            CacheLoader.load(url, CacheOptions.NONE).execute()
            emitter.onComplete()
        } catch (throwException: Throwable) {
            emitter.onError(throwException)
        }
    }

    private val requiredKeywordKeys = listOf("hb_pb", "hb_bidder")

    fun hasRequiredKeywords(map: Map<String, String>): Boolean {
        // Checks only that both keys exist; their values may be empty.
        return map.keys.containsAll(requiredKeywordKeys)
    }

    fun filterBidderKeywords(keywords: Map<String, String>): Map<String, String> {
        return keywords.filterKeys { it.startsWith("hb_bidder_") }
    }

    fun extractCustomBidData(keywordsMap: Map<String, String>): BidData {
        // A missing key, a price that does not parse as a Double, or an empty URL each become
        // null.
        return BidData(
            price = keywordsMap["hb_price_custom"]?.toDoubleOrNull(),
            nurl = keywordsMap["hb_nurl_custom"]?.ifEmpty { null },
            burl = keywordsMap["hb_burl_custom"]?.ifEmpty { null }
        )
    }

    // Fills the url's format placeholders with the keyword values named in the comma-separated params.
    fun fillUrlTemplate(
        url: String,
        params: String,
        keywordsMap: Map<String, String>
    ): String {
        // Example: url "p=%s&b=%s" with params "hb_pb:,hb_bidder" and a map holding hb_pb=1.50 and
        // hb_bidder=x gives "p=1.50&b=x". A missing key fills in as an empty string. Any
        // exception, such as from an empty entry in params or from fewer values than placeholders,
        // returns an empty string.
        return try {
            // Only one trailing ':' is removed from each name.
            val keys = params.split(',').map { if (it.last() == ':') it.substring(0 until it.lastIndex) else it }
            val values = keys.map { keywordsMap[it].orEmpty() }
            String.format(url, *values.toTypedArray())
        } catch (_: Exception) {
            ""
        }
    }

    fun extractBidder(keywords: String?): String? =
        AdHelper.extractKeywordValue(keywords, "hb_bidder:")

    /**
     * Each entry is split at its first ':' into name and value. An entry without ':' maps to itself,
     * and with duplicate names the last one wins.
     */
    fun parseKeywords(keywords: String?): Map<String, String> {
        // Because of limit 2, "a:b:c" maps a to "b:c". A null input gives an empty map.
        return keywords?.split(",")?.associate {
            it.split(":", limit = 2).run { Pair(first(), last()) }
        } ?: emptyMap()
    }

    fun resolvePrice(price: Double?, keywordsMap: Map<String, String>): Double? {
        // A null price is reported as a soft failure, and then hb_pb is parsed as the fallback. A
        // missing or non-numeric hb_pb gives null.
        return if (price == null) {
            SoftAssertions.fail("Price from bid is null")
            keywordsMap["hb_pb"]?.toDoubleOrNull()
        } else {
            price
        }
    }

    // For each known key, takes the value of the first keyword whose name contains it.
    fun filterHbKeywords(keywordsMap: Map<String, String>): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            for (key in hbKeywordKeys) {
                // Matching is by substring, so "hb_pb" also matches a name like "hb_pb_x". Which
                // match wins follows the iteration order of keywordsMap, and known keys with no
                // match are left out.
                keywordsMap.entries.find { it.key.contains(key) }?.let { put(key, it.value) }
            }
        }
    }

    fun AdException.toSdkError(): AdErrorCode =
        when {
            message?.contains("SDK internal error") == true -> AdErrorCode.INTERNAL_ERROR
            message?.contains("Server error") == true -> AdErrorCode.SERVER_ERROR
            message?.contains("Third Party SDK") == true ||
                    message?.contains("Invalid request") == true -> AdErrorCode.NETWORK_INVALID_STATE

            else -> AdErrorCode.UNSPECIFIED
        }

    fun AdException.toVastError(): ErrorReason =
        when {
            message?.contains("Server error") == true -> ErrorReason.INVALID_RESPONSE
            message?.contains("Third Party SDK") == true ||
                    message?.contains("Invalid request") == true -> ErrorReason.NETWORK_INVALID_STATE

            else -> ErrorReason.UNSPECIFIED
        }

    fun trackBidUrl(bidUrl: String) {
        if (bidUrl.isEmpty()) return
        // Runs on AdsExecutor.executor and gives up after 5 seconds. onErrorComplete drops any
        // failure, so the caller never learns the outcome, and the returned Disposable is
        // discarded.
        Completable.create { fetchUrl(bidUrl, it) }
            .timeout(5L, TimeUnit.SECONDS)
            .onErrorComplete()
            .subscribeOn(AdsExecutor.executor)
            .subscribe()
    }

    fun BannerBaseAdUnit.applyBannerParameters(isOmidEnabled: Boolean): BannerBaseAdUnit = apply {
        setBannerParameters(BannerParameters().apply {
            api = if (isOmidEnabled) mraidOmidApis else mraidApis
        })
    }

    fun VideoBaseAdUnit.applyVideoParameters(vast4Enabled: Boolean, isOmidEnabled: Boolean): VideoBaseAdUnit =
        apply {
            // Only MP4 is offered. The VAST 4 flag adds VAST_4_0 and its wrapper to the 2.0 and
            // 3.0 protocols, and playback is always autoplay with sound off.
            setVideoParameters(VideoParameters(videoMimeTypes).apply {
                api = if (isOmidEnabled) mraidOmidApis else mraidApis
                protocols = if (vast4Enabled) vast4Protocols else vastProtocols
                playbackMethod = listOf(Signals.PlaybackMethod.AutoPlaySoundOff)
            })
            // The placement is always in-feed, whatever the flags.
            configuration.setPlacementType(
                VideoPlacementType.mapToPlacementType(
                    VideoPlacementType.IN_FEED
                )
            )
            configuration.setIsOriginalAdUnit(true)
        }
}
