package tracking

import android.app.Activity
import android.util.Log
import ads.action.ActionKind

/** Logs which screen an in-action interstitial was shown over and which reader action it followed. */
class AdDisplayTracker {
    fun trackDisplay(activity: Activity, kind: ActionKind) {
        Log.d("InterstitialInAction", "shown over ${activity.javaClass.simpleName} after ${kind.javaClass.simpleName}")
    }
}
