/*
 * Keeps process-wide ad state in a singleton: the current SDK and format, which default to NONE
 * and SPLASH_SCREEN, and a list of impression keys that are looked up by UUID. The load and
 * failure callbacks both look up the matching key and read its extra info and details, without
 * keeping the results.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.UUID

object AdImpressionRegistry {

    var adSdk: AdSdk = AdSdk.NONE
    var adFormat: AdFormat = AdFormat.SPLASH_SCREEN

    private val impressionDataMap = mutableMapOf<AdInstanceKey, Any>()

    private val impressions = mutableListOf<AdInstanceKey>()

    fun findImpression(impressionUuid: UUID?): AdInstanceKey? {
        // Linear search that returns the first key whose instanceId equals the UUID, or null when
        // no key matches.
        return impressions.find { it.instanceId == impressionUuid }
    }

    fun onImpressionLoaded(impressionUuid: UUID?, status: Boolean, info: String?) {
        findImpression(impressionUuid)?.let {
            it.getExtraInfo()
            it.getExtraDetails()
        }
    }

    fun onImpressionFailed(impressionUuid: UUID?, status: Boolean, info: String?) {
        findImpression(impressionUuid)?.let {
            it.getExtraInfo()
            it.getExtraDetails()
        }
    }

}
