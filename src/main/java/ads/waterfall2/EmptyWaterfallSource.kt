package ads.waterfall2

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import p40.n_2

class EmptyWaterfallSource : WaterfallSource {
    /**
     * Yields a waterfall with no entries, not an error.
     */
    override fun loadWaterfall(): n_2<WaterfallDto> = n_2.B0(WaterfallDto(emptyList()))
}
