// Stand-in for Meta's bidding kit com.facebook.biddingkit.bridge.BiddingKit (no registry serves it): start-up and
// the debug switch, kept in memory. Called members only; nothing is fetched.
package com.facebook.biddingkit.bridge

import android.content.Context

object BiddingKit {
    @JvmStatic
    var isInitialized = false
        private set

    @JvmStatic
    var isDebugBuild = false
        private set

    @JvmStatic
    fun init(context: Context) {
        isInitialized = true
    }

    @JvmStatic
    fun setDebugBuild(debug: Boolean) {
        isDebugBuild = debug
    }
}
