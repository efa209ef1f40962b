/*
 * Requests a Smaato Unified Bidding banner bid and delivers the UBBid through an Observable that
 * yields at most one value. requestBid creates an Observable that runs fetchPrebid on subscription
 * and chains it after the Smaato SDK is set up with the publisher id. fetchPrebid sets global user
 * data on SmaatoSdk before asking for the bid. Its callback then either emits the bid and
 * completes or fails with a SmaatoException.
 */
package app.bidding

import ads.adapters.AdMapper
import ads.adapters.getYearOf as getYear
import ads.sdkinit.SdkInitManager
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.brarero.providers.SmaatoException
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.ub.UBBannerSize
import com.smaato.sdk.ub.UBBid
import com.smaato.sdk.ub.UnifiedBidding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class SmaatoProvider() {

    fun requestBid(
        publisherId: String,
        adSpaceId: String,
        size: SmaatoBannerSize,
        userSex: String,
        userBirthdayTimestamp: Long
    ): Observable<UBBid> = Observable.create<UBBid> { emitter ->
        fetchPrebid(userSex, userBirthdayTimestamp, adSpaceId, size, emitter)
    }.ensureSdk(publisherId)

    /**
     * Each value ties a caller-facing size to the Unified Bidding size it requests.
     */
    enum class SmaatoBannerSize(val bannerSize: UBBannerSize) {
        BANNER(UBBannerSize.XX_LARGE_320x50),
        MREC(UBBannerSize.MEDIUM_RECTANGLE_300x250)
    }

    private fun Observable<UBBid>.ensureSdk(publisherId: String) =
        SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.SMAATO,
                createBundle {
                    put("co.`milavia`.bricks.ads.util.init.lazy.SmaatoInitializer.PUBLISHER_ID", publisherId)
                }
            ).concatMap { this }

    companion object {
        private fun fetchPrebid(
            userSex: String,
            userBirthdayTimestamp: Long,
            adSpaceId: String,
            size: SmaatoBannerSize,
            emitter: ObservableEmitter<UBBid>
        ) {
            SmaatoSdk.setGender(AdMapper.toGender(userSex))
            // -1L marks an unknown birthday, and in that case the age is left unset.
            if (userBirthdayTimestamp != -1L) {
                SmaatoSdk.setAge(getYear(userBirthdayTimestamp))
            }
            UnifiedBidding.prebidBanner(
                adSpaceId,
                size.bannerSize
            ) { bid, ubBidRequestError ->
                when {
                    // A disposed subscriber receives nothing, neither the bid nor an error.
                    emitter.isDisposed -> return@prebidBanner
                    // A non-null bid is emitted even if an error is also passed. Otherwise the
                    // error's text becomes the SmaatoException message, with a fixed message when
                    // the error or its inner field is null.
                    bid != null ->{
                        emitter.onNext(bid)
                        emitter.onComplete()
                    }
                    else ->
                        emitter.onError(
                            SmaatoException(
                                ubBidRequestError?.error?.toString() ?: "smaato bidding error"
                            )
                        )
                }
            }
        }
    }
}
