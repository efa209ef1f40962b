package navigation

import android.app.Activity
import android.content.Intent
import app.deeplink.DeepLinkRouter

/**
 * Route callbacks shared by screens that open links from their content: the resolved screen is
 * started from the given activity, a link that resolves to nothing goes to the screen's own
 * failure message.
 */
object DeeplinkNavigator {

    class FailureHandler(
        private val activity: Activity,
        private val onFailure: () -> Unit,
    ) : DeepLinkRouter.RouteCallback {

        override fun onIntentResolved(intent: Intent) {
            activity.startActivity(intent)
        }

        override fun onFailure() {
            onFailure.invoke()
        }
    }
}
