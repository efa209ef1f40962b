/*
 * Fires a bid's win or loss notification in the background and never reports a result to the
 * caller. Each public method wraps the notify call in an Observable that runs on the ads executor,
 * sends any error to soft assertions and then swallows it.
 */
package ads.bidding

import app.ads.AdsExecutor
import com.facebook.biddingkit.gen.BidWithNotification
import app.logging.SoftAssertions
import io.reactivex.rxjava3.core.Observable

object BidResultReporter {
    fun reportWin(bidResponse: BidWithNotification) {
        // doOnError sits before onErrorComplete so the error is logged first, then the stream ends
        // quietly instead of reaching the empty subscribe as an unhandled error.
        Observable.fromCallable { sendWin(bidResponse) }
            .doOnError(::logWinError)
            .subscribeOn(AdsExecutor.executor)
            .onErrorComplete().subscribe()
    }

    fun reportLoss(bidResponse: BidWithNotification) {
        Observable.fromCallable { sendLoss(bidResponse) }
            .doOnError(::logLossError)
            .subscribeOn(AdsExecutor.executor)
            .onErrorComplete().subscribe()
    }

    private fun sendWin(bidResponse: BidWithNotification) {
        bidResponse.notifyWin()
    }

    private fun logWinError(throwable: Throwable) {
        SoftAssertions.failWithException(throwable)
    }

    private fun sendLoss(bidResponse: BidWithNotification) {
        bidResponse.notifyLoss()
    }

    private fun logLossError(throwable: Throwable) {
        SoftAssertions.failWithException(throwable)
    }
}
