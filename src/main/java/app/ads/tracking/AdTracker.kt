package app.ads.tracking

import android.util.Log
import ads.action.AdAction

/**
 * What the in-action interstitial's state controller has seen since its last reload: the click
 * still waiting for an ad and the impressions shown, logged so a debug run can follow the flow.
 */
class AdTracker {
    private var pendingClick: AdAction.ActionClicked? = null
    private var impressions = 0

    fun trackInterClick(actionClicked: AdAction.ActionClicked) {
        pendingClick = actionClicked
        Log.d(TAG, "click ${actionClicked.actionType}")
    }

    /** A viewed ad answers the click that asked for it. */
    fun trackInterImpression(viewedAds: AdAction.AdsViewed) {
        pendingClick = null
        impressions++
        Log.d(TAG, "impression ${viewedAds.actionType} ($impressions since reload)")
    }

    /** Drops the waiting click, for when it is handed back to run without an ad. */
    fun clearObserverState() {
        pendingClick = null
    }

    fun reset() {
        pendingClick = null
        impressions = 0
    }

    private companion object {
        const val TAG = "AdStateTracker"
    }
}
