package ads.waterfall2

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Source of the waterfall DTO. EmptyWaterfallSource supplies one with no entries.
 */
interface WaterfallSource {
    fun loadWaterfall(): n_2<WaterfallDto>
}
