/*
 * Exposes the view model's icon placement and onboarding-viewed operations as no-argument function
 * references bound to that one instance.
 */
package app.appicon

import app.icon.AppIconViewModel
import javax.inject.Inject
import kotlin.reflect.KFunction0

class AppIconActions @Inject constructor(appIconViewModel: AppIconViewModel) {
    val placeIconAction: KFunction0<Unit> = appIconViewModel::placeIcon
    val onBoardingViewedAction: KFunction0<Unit> = appIconViewModel::onOnBoardingViewed
}
