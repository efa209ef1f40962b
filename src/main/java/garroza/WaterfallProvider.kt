/*
 * Contract for turning a WaterfallDto into waterfall entries, possibly none.
 */
package garroza

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.miteza.waterfall.WaterfallEntry

interface WaterfallProvider
{
    fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry>
}
