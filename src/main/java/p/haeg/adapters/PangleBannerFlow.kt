/*
 * Resolves the Pangle banner object behind a mediated ad. Under AdMob or MAX it extracts a
 * PAGBannerAd from the mediator's ad, using that mediator's md value from the Pangle banner
 * config. For any other mediator, the ad itself is used. It also supplies a PangleBannerDataSource
 * and has no null view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

class PangleBannerFlow(val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun resolveAd(): Any? {
        return when (params.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB -> {
                createPangleBannerForAdmob()
            }

            AdSdk.MAX -> {
                createPangleBannerForMax()
            }

            else -> params.ad
        }
    }

    override fun createDataSource(): PangleBannerDataSource {
        return PangleBannerDataSource(params)
    }

    override fun getNullView(): Void? {
        return null
    }

    override val params: AdNetworkParams
        get() = adNetworkParams


    /**
     * Returns null when the Pangle SDK class is not on the classpath, so PAGBannerAd is never
     * referenced without it.
     */
    fun createPangleBannerForAdmob(): Any? {

        return if (!ClassCheckUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            null
        } else {
            AdObjectFactory.extractObject(
                PAGBannerAd::class.java,
                params.ad,
                pangleConfig.admobDetails.md
            )
        }
    }

    /**
     * Same as the AdMob path, but uses maxDetails.md.
     */
    fun createPangleBannerForMax(): Any? {

        return if (!ClassCheckUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            null
        } else {
            AdObjectFactory.extractObject(
                PAGBannerAd::class.java,
                params.ad,
                pangleConfig.maxDetails.md
            )
        }
    }

    /**
     * Read from the registry on every access, so a refreshed config is picked up. The cast throws
     * if the entry is missing or of another type.
     */
    val pangleConfig: PangleBannerConfig
        get() = AdSdkRegistry.getInstance().getConfig(
            AdSdk.PANGLE,
            AdFormat.BANNER
        ) as PangleBannerConfig
}
