// Stand-in for the Vungle (Liftoff) SDK's com.vungle.ads.VungleAds, InitializationListener, BidTokenCallback and
// VungleError (no registry serves the SDK): start-up succeeds at once on the main thread and is remembered in memory;
// a bid token request answers with a fixed placeholder token. Called members only; nothing is fetched.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}

interface BidTokenCallback {
    fun onBidTokenCollected(bidToken: String)

    fun onBidTokenError(errorMessage: String)
}

class VungleError(message: String) : Exception(message)

class VungleAds private constructor() {
    companion object {
        private var initialized = false

        @JvmStatic
        fun isInitialized(): Boolean = initialized

        @JvmStatic
        fun init(context: Context, appId: String, callback: InitializationListener) {
            Handler(Looper.getMainLooper()).post {
                initialized = true
                callback.onSuccess()
            }
        }

        @JvmStatic
        fun getBiddingToken(context: Context, callback: BidTokenCallback) {
            callback.onBidTokenCollected("standin-vungle-bid-token")
        }
    }
}
