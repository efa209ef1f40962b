/*
 * Fetches Prebid header-bidding targeting for an AdUnit and returns it as a map of strings in an
 * Observable that yields at most one value. loadBids wraps fetchDemand in an Observable that is
 * subscribed only after the Prebid SDK is set up with the store id. The fetch callback either
 * emits once or fails with a PrebidException. On success the map passes through
 * addCacheHostOverrides, which may rewrite cache host and path entries.
 */
package app.bidding

import ads.SdkSettings
import ads.sdkinit.SdkInitManager
import bidding.PrebidHbData
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import org.prebid.mobile.AdUnit
import org.prebid.mobile.ResultCode
import org.prebid.mobile.TargetingParams

class PrebidProvider(
    private val prebidHBData: PrebidHbData
) {

    fun loadBids(
        adUnit: AdUnit,
        fbToken: String? = null
    ): Observable<Map<String, String>> =
        Observable.create(fetchDemand(fbToken, adUnit))
            .ensureSdk()

    // Points the cache host keys at the configured host, if one is set
    private fun addCacheHostOverrides(map: Map<String, String>): Map<String, String> {
        val cacheHost = SdkSettings.userId?.stripScheme() ?: return map
        if (cacheHost.isEmpty()) {
            return map
        }
        return map.mapValues {
            // Keys match by prefix, ignoring case. Every key starting with hb_cache_host gets the
            // host, every key starting with hb_cache_path gets "/", and all other entries keep
            // their values.
            if (it.key.startsWith("hb_cache_host", true)) {
                cacheHost
            } else if (it.key.startsWith("hb_cache_path", true)) {
                "/"
            } else {
                it.value
            }
        }
    }

    private fun String.stripScheme(): String = when {
        startsWith("http://", ignoreCase = true) -> substringAfter("http://")
        startsWith("https://", ignoreCase = true) -> substringAfter("https://")
        else -> this
    }

    private fun Observable<Map<String, String>>.ensureSdk() =
        SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.PREBID,
            createBundle {
                put("co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID", prebidHBData.storeId)
            }
        ).concatMap { this }

    private fun fetchDemand(
        fbToken: String?,
        adUnit: AdUnit
    ) = ObservableOnSubscribe<Map<String, String>> {
        fbToken?.let { token ->
            TargetingParams.setBuyerId(token)
        }
        val map = HashMap<String, String>()
        adUnit.fetchDemand(map) { rc ->
            when {
                rc != ResultCode.SUCCESS -> it.tryOnError(PrebidException(rc!!))
                // A success that leaves the map empty is treated as no bids.
                map.isEmpty() -> it.tryOnError(PrebidException(ResultCode.NO_BIDS))
                else -> {
                    val targetingMap = addCacheHostOverrides(map)
                    it.onNext(targetingMap)
                    it.onComplete()
                }
            }
        }
    }

    companion object
}
