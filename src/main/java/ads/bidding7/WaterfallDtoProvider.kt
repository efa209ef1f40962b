package ads.bidding7

import ads.waterfall2.WaterfallSource
import app.identity.Keyed
import co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto.WaterfallDto
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable

/**
 * The in-house native waterfall as the remote config sends it: [waterfallStringProvider]'s key is
 * the waterfall's JSON, read anew on each load.
 */
class WaterfallDtoProvider(private val waterfallStringProvider: Keyed) : WaterfallSource {
    override fun loadWaterfall(): Observable<WaterfallDto> =
        Observable.fromCallable { Gson().fromJson(waterfallStringProvider.key, WaterfallDto::class.java) }
}
