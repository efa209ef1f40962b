/*
 * Pulls the creative id of an AdColony rewarded ad out of the ad object through AdDataBuilder and
 * reports it from getAdId, while getAdType picks VIDEO or NORMAL from the isVideo flag.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdColonyCreativeInfo(
    private val reflectionId: AdObjectType, private val config: RewardedAdConfig
) : AbstractAdDataProvider<Any>() {
    override fun clearData() {
        data = null
    }


    private var data: String? = null
    override fun getData(): String? = data

    override fun release() {

    }

    private var isVideo: Boolean = false
    private var creativeId: String = ""

    override fun getAdType(): AdContentType {
        if (isVideo) {
            return AdContentType.VIDEO
        }
        return AdContentType.NORMAL
    }
    override fun getAdId(): String = creativeId

    override fun loadAdData(adView: WeakReference<Any>) {
        // Does nothing once the ad object behind the weak reference has been collected.
        adView.get()?.let { adView ->
            if (creativeId.isBlank() || data == null) {
                AdDataBuilder.build(
                    reflectionId,
                    adView,
                    config.details.me,
                    config.details.keys,
                    config.details.getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
                )?.optJSONObject("info")?.optJSONObject("metadata")?.let { importantData ->
                    creativeId = importantData.optString("raw_ad_creative_id", "")
                }
            }
        }
    }

    override fun getFormatType(): Nothing? {
        return null
    }


}
