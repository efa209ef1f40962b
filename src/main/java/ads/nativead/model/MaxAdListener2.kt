/*
 * Callbacks for a native ad view stub, for a flag that marks bidding origin, and for destruction
 * that takes an onDestroy action.
 */
package ads.nativead.model

import android.view.View

interface MaxAdListener2 {
    fun setMaxNativeAdViewStub(ad: View)

    fun setLoadedByFcBidding(loadedByFcBidding: Boolean)

    fun destroyMaxAd(onDestroy: () -> Unit)
}
