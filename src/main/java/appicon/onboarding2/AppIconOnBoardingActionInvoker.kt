package appicon.onboarding2

import app.appicon.AppIconActions
import lifecycle.Detachable

class AppIconOnBoardingActionInvoker(private val appIconOnBoardingActionsHolder: AppIconActions) : Detachable {
    /**
     * Places the icon on every attach, not just the first.
     */
    override fun onAttach() {
        appIconOnBoardingActionsHolder.placeIconAction.invoke()
    }
}
