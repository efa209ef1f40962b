/*
 * Invokes the injected place-icon action each time this detachable is attached, and defines no
 * other behavior here.
 */
package appicon.onboarding2

import app.appicon.AppIconActions
import javax.inject.Inject
import lifecycle.Detachable

class AppIconOnBoardingActionInvoker @Inject constructor(private val appIconOnBoardingActionsHolder: AppIconActions) : Detachable {
    override fun onAttach() {
        appIconOnBoardingActionsHolder.placeIconAction.invoke()
    }
}
