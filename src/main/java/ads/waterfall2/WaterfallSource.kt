/*
 * Contract for loading a waterfall as an RxJava stream.
 */
package ads.waterfall2

import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import io.reactivex.rxjava3.core.Observable

interface WaterfallSource {
    fun loadWaterfall(): Observable<WaterfallDto>
}
