/*
 * A WaterfallProvider that ignores its dto and contributes no entries.
 */
package garroza

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.miteza.waterfall.WaterfallEntry

/**
 * Provides empty waterfall
 */
class EmptyWaterfallProvider : WaterfallProvider
{

    // Yields an empty list for any dto.
    override fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry> =
        emptyList()
}
