/*
 * Adapts Facebook's bid callback to an RxJava emitter: a failure becomes a FacebookException
 * error, while a non-null bid is emitted once and the stream completes.
 */
package app.bidding

import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.gen.BidWithNotification
import io.reactivex.rxjava3.core.ObservableEmitter

internal class FacebookBidCallback(

        private val emitter: ObservableEmitter<BidWithNotification>

) : BidResponseCallback {

    override fun handleBidResponseFailure(error: String?) {
        emitter.onError(FacebookException(error))
    }

    override fun handleBidResponse(bid: BidWithNotification?) {
        // When the subscriber has already disposed, nothing is emitted and the bid, if any, is
        // reported as lost.
        if (emitter.isDisposed) {
            bid?.notifyLoss()
            return
        }

        if (bid == null) {
            emitter.onError(FacebookException("empty bid"))
        } else {
            emitter.onNext(bid)
            emitter.onComplete()
        }
    }

}
