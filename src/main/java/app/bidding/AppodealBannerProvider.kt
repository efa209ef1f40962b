/*
 * Builds and sends a BidMachine banner request of a fixed BannerSize, as the banner form of
 * AppodealProvider's createRequest step.
 */
package app.bidding

import android.content.Context
import io.bidmachine.PriceFloorParams
import io.bidmachine.TargetingParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.reactivex.rxjava3.core.Observable
import app.logging.Logger

class AppodealBannerProvider(
    private val size : BannerSize
) : AppodealProvider<BannerRequest>(){

    override fun createRequest(context: Context,
                               targetingParams: TargetingParams,
                               valsaNor: Double?,
                               tiername: String): Observable<BannerRequest> {
        // Each subscription builds and sends a new request. This block emits nothing itself, so
        // results reach the subscriber only through the emitter handed to BidRequestListener.
        return Observable.create<BannerRequest> { emitter ->
            Logger.log("AppodealBannerKeywordProvider::getKeywords with priceFloor: $valsaNor")
            (BannerRequest.Builder()
                .setSize(size)
                .setListener(BidRequestListener(emitter)) as BannerRequest.Builder)
                .setTargetingParams(targetingParams)
                .apply {
                    // A price floor is added only when valsaNor is non-null. Otherwise no floor
                    // params are set.
                    valsaNor?.also {
                        setPriceFloorParams(PriceFloorParams().apply { addPriceFloor(valsaNor) })
                    }
                    // The placement id is set whether or not a floor was added.
                    setPlacementId(tiername)
                }.build()
                .request(context)
        }
    }
}
