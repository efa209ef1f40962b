/*
 * Hands this runner's result straight to the bidder token cache, returning its token observable
 * unchanged and ignoring extras.
 */
package ads.initializers

import android.os.Bundle
import app.activityresult.InitializationRunner
import app.bidding.BidderTokenCache
import io.reactivex.rxjava3.core.Observable

class FacebookBiddingTokenInitializer(
    private val facebookBiddingTokenProvider: BidderTokenCache
): InitializationRunner {

  override fun runInitialization(extras: Bundle): Observable<Any> {
    return facebookBiddingTokenProvider.tokenObservable()
  }
}
