package p.haeg.adapters

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk

class GamNativeAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    /**
     * Only GAM mediation searches inside the ad for a FrameLayout. Other mediators use the ad as
     * given.
     */
    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM -> createGamView()
            else -> adNetworkParams.ad
        }

    }

    override fun createAdFactory() = GamBannerFactory(adNetworkParams)

    override fun getFallbackView(): Nothing? = null

    private fun createGamView(): Any? {
        return (AdObjectFactory.findByType(FrameLayout::class.java, adNetworkParams.ad, 6))
    }
}
