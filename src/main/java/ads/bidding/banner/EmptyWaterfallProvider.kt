/*
 * A WaterfallProvider that ignores the DTO and always contributes no entries to the banner
 * waterfall.
 */
package ads.bidding.banner

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.miteza.waterfall.WaterfallEntry

class EmptyWaterfallProvider : WaterfallProvider {
    override fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry> {
        return emptyList()
    }
}
