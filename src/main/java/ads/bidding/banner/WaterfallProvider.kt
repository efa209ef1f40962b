/*
 * Turns a mediation WaterfallDto into the entries BannerWaterfactory appends after the bidding
 * entries.
 */
package ads.bidding.banner

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.miteza.waterfall.WaterfallEntry

interface WaterfallProvider {
    fun createWaterfall(dto: WaterfallDto): Collection<WaterfallEntry>
}
