/*
 * Opens the auth screen for a reason and first hides the soft keyboard if a focused view in the
 * activity has a window token.
 */
package auth

import javax.inject.Inject
import android.app.Activity
import com.common.social.auth.AuthActivity
import app.deviceid.KeyboardController

class FeatureClickHandler @Inject constructor(
    private val keyboardController: KeyboardController
) {

    fun launchAuth(activity: Activity, reason: String) {
        // With no focused view or no token, hiding is skipped and the screen still launches.
        activity.currentFocus?.windowToken?.let {
            keyboardController.hideKeyboard(it)
        }
        activity.startActivity(AuthActivity.createIntent(activity, reason))
    }
}
