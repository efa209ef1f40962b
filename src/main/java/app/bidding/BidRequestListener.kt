package app.bidding

import co.`milavia`.bricks.ads.brarero.providers.AppodealException
import io.bidmachine.AdRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Listener for callback methods of a BidMachine`s ad request.
 *
 * [emitter] - an Observable emitter, for all callback handling
 */
internal class BidRequestListener<T : AdRequest<*, *, *>>(
        private val emitter: ObservableEmitter<T>
) : AdRequest.AdRequestListener<T> {

    /**
     * Expiry is ignored, so nothing reaches the emitter when a request expires.
     */
    override fun onRequestExpired(request: T) {}

    /**
     * Called when the ad request fails, the error is passed to [emitter]
     *
     * [request] - ad request
     * [error] - returned error
     */
    override fun onRequestFailed(request: T, error: BMError) {
        // Only the error message is passed on to AppodealException.
        emitter.onError(AppodealException(error.message))
    }

    /**
     * Called when the ad request succeeds, the request is emitted and the stream completes
     * [request] - ad request
     * [result] - auction result
     */
    override fun onRequestSuccess(request: T, result: AuctionResult) {
        emitter.onNext(request)
        emitter.onComplete()
    }
}
