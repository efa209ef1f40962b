/*
 * Supplies a waterfall with no entries, emitted once before the stream completes.
 */
package ads.waterfall2

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import io.reactivex.rxjava3.core.Observable

class EmptyWaterfallSource : WaterfallSource {
    override fun loadWaterfall(): Observable<WaterfallDto> = Observable.just(WaterfallDto(emptyList()))
}
