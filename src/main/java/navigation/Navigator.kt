package navigation

import android.app.Activity

/**
 * Told by the splash's [app.splash.ViewIntentHandler] that the app was opened by an ACTION_VIEW
 * link, before the next screen starts.
 */
interface Navigator {
    fun onViewIntent(activity: Activity)
}
