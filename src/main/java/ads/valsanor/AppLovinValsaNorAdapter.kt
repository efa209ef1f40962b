/*
 * Implements InHouseMediationValsaNorProvider by returning getRatio() from the injected
 * AdsPositioningResolver on every call, with no caching or transformation.
 */
package ads.valsanor

import ads.positioning2.AdsPositioningResolver
import co.n11.InHouseMediationValsaNorProvider
import javax.inject.Inject

class AppLovinValsaNorAdapter @Inject constructor(private val applovinNativeAdsCriterion: AdsPositioningResolver) : InHouseMediationValsaNorProvider {
    override fun getValsaNor(): Double = applovinNativeAdsCriterion.getRatio()
}
