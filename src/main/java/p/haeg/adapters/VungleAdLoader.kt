/*
 * Looks up the Vungle config for an ad format and uses its md to wrap an ad object as a Vungle
 * BaseAd.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

object VungleAdLoader {

    fun loadBaseAd(ad: Any?, adFormat: AdFormat, reflectionId: AdObjectType): BaseAd? {
        return if (ClassUtils.isClassPresent("com.vungle.ads.BaseAd")) {
            AdObjectFactory.createAdObject(
                reflectionId,
                BaseAd::class.java,
                ad,
                getVungleAd(adFormat)?.objConfig?.getMd() ?: 0
            )
        } else null
    }

    fun getVungleAd(adFormat: AdFormat): BaseJsonConfig? {
        return AdSdkRegistry.getInstance().getConfig(
            AdSdk.VUNGLE, adFormat
        ) as? BaseJsonConfig
    }

}
