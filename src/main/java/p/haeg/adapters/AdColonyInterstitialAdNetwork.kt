/*
 * Pulls a creative id out of an AdColony interstitial by giving the ad object and the remote data
 * config to AdDataBuilder, then walking the "info" and "metadata" objects of the returned JSON.
 * loadAdData stores the id in a field that getAdId later reads, and the other overrides return
 * fixed values or do nothing.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdColonyInterstitialAdNetwork (
    private val adFormat: AdFormat,
    private val config: RemoteAdConfig,
    private val cidReflectionId: AdObjectType
) : AbstractAdDataProvider<Any?>() {

    private var rawCreativeId: String? = null

    override fun loadAdData(adView: WeakReference<Any>) {
        // Without an ad data config nothing is searched, and rawCreativeId keeps whatever value it
        // had before.
        val dataCfg = config.getAdDataConfig() ?: return
        AdDataBuilder.build(
            type = cidReflectionId,
            toSearchIn = adView.get(),
            methodName = dataCfg.me,
            key = dataCfg.keys,
            md = dataCfg.getActualMd(AdSdk.ADCOLONY, adFormat)
        )?.optJSONObject("info")?.optJSONObject("metadata")?.let {
            // optString gives an empty string when the key is absent, so a found metadata object
            // can still set an empty id.
            rawCreativeId = it.optString("raw_ad_creative_id")
        }
    }

    override fun getAdType(): AdContentType {
        return AdContentType.UNKNOWN
    }

    override fun getAdId(): String {
        // Stays empty until loadAdData finds a metadata object.
        return rawCreativeId ?: ""
    }

    override fun getFormatType(): Nothing? = null

    override fun getData(): Nothing? = null

    override fun clearData() {}

    override fun release() {}
}
