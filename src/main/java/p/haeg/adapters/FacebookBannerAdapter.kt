/*
 * Extracts Facebook banner data from an ad view for a given mediation SDK. The Facebook banner
 * config is loaded from the registry at construction and again on refreshConfig. bindAdView uses
 * that config to build a JSON object, and the getters read fields from it until clearData drops
 * it. The data is reported as MRAID markup with HTML content.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class FacebookBannerAdapter(
    private val mediationSdk: AdSdk
) : AbstractAdDataProvider<Any>() {

    private var facebookBannerConfig: FacebookBannerConfig? = null

    private var bannerData: JSONObject? = null

    init {
        loadConfig()
    }

    override fun bindAdView(adView: WeakReference<Any>) {
        facebookBannerConfig?.let {
            // The view may already have been collected, so adView.get() can pass null; the config
            // supplies the settings for this mediation SDK and the banner format.
            bannerData = AdDataBuilder.build(
                AdObjectType.FACEBOOK_BANNER_JSON,
                adView.get(),
                it.configDetails.getMe(),
                it.configDetails.getKeys(),
                it.configDetails.getActualMd(mediationSdk, AdFormat.BANNER)
            )
        }
    }

    override fun refreshConfig() {
        loadConfig()
    }

    override fun getDataFormat(): AdMarkupType {
        return AdMarkupType.MRAID
    }


    override fun getAdType(): AdContentType = AdContentType.HTML


    /**
     * Returns an empty string when nothing is bound; optString also returns empty for a missing
     * "ct" key.
     */
    override fun getAdId(): String = bannerData?.optString("ct") ?: ""


    /**
     * Returns null only when nothing is bound; bound data without "markup" gives an empty string.
     */
    override fun getExtraData(): String? = bannerData?.optString("markup")

    override fun clearData() {
        this.bannerData = null
    }

    override fun getData(): JSONObject? = bannerData

    fun getRequestId(): String? {
        // Same rule as above: null when unbound, empty when "request_id" is missing.
        return bannerData?.optString("request_id")
    }

    private fun loadConfig() {
        // A null or differently typed registry result fails this cast and throws, which happens in
        // the constructor when it is called from init.
        facebookBannerConfig =
            AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.FACEBOOK, AdFormat.BANNER) as FacebookBannerConfig
    }
}
