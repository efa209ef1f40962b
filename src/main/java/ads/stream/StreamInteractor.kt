package ads.stream

import ads.nativead.model.DoubleAdItem
import app.ads.fraudsensor.AdsProvider

/**
 * The feed placer's supply of loaded native ads: started on the screen's ad provider, it tells
 * the placer the fixed positions the provider's config gives, hands out ready ads by count and
 * takes back the ones a feed let go. Bound per feed by the native ads module.
 */
interface StreamInteractor {
    fun start(adsProvider: AdsProvider, onFixedPositions: (fixedPositions: List<Int>, count: Int) -> Unit)

    /** How many ad view types the stream's renderers use. */
    fun viewTypesCount(): Int

    /** Up to [count] ready ads; fewer (or none) when the stream has no more. */
    fun takeAds(count: Int): List<DoubleAdItem>

    fun releaseAds(ads: List<DoubleAdItem>)

    fun detach()
}
