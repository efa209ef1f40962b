package ads.stream

import ads.nativead.model.AdPositionPolicy
import ads.nativead.model.DoubleAdItem
import app.ads.fraudsensor.AdsProvider
import javax.inject.Inject

/**
 * One feed's stream of native ads over the screen's ad provider: the provider's repository hands
 * its positioning config to the loaded listener set here, which passes it on to the placer; ads are
 * taken from the provider as the feed asks, and the ones the feed lets go are destroyed. The view
 * types in use are those of the ads handed out (the placer maps each to its own view type).
 */
class AdsProviderStreamInteractor @Inject constructor() : StreamInteractor {

    private var adsProvider: AdsProvider? = null
    private var viewTypes = 0

    override fun start(adsProvider: AdsProvider, onFixedPositions: (fixedPositions: List<Int>, count: Int) -> Unit) {
        this.adsProvider = adsProvider
        adsProvider.setLoadedListener(object : AdPositionPolicy {
            override fun applyFixedPositions(fixedPositions: MutableList<Int>, repeatingInterval: Int) {
                onFixedPositions(fixedPositions.toList(), repeatingInterval)
            }
        })
    }

    override fun viewTypesCount(): Int = viewTypes

    override fun takeAds(count: Int): List<DoubleAdItem> {
        val ads = adsProvider?.getAds(count).orEmpty()
        ads.forEach { ad ->
            viewTypes = maxOf(viewTypes, ad.primaryItem.viewType + 1, (ad.secondaryItem?.viewType ?: -1) + 1)
        }
        return ads
    }

    override fun releaseAds(ads: List<DoubleAdItem>) {
        ads.forEach { ad ->
            listOfNotNull(ad.primaryItem, ad.secondaryItem).forEach { item ->
                if (!item.ad.isDestroyed()) item.ad.destroy()
            }
        }
    }

    override fun detach() {
        adsProvider?.detach()
        adsProvider = null
    }
}
