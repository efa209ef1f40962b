package app.appicon

import kotlin.reflect.KFunction

class AppIconActions(appIconViewModel: AppIconViewModel) {
    /**
     * Each bound reference keeps this view model instance as its receiver.
     */
    val placeIconAction: KFunction<Unit> = appIconViewModel::placeIcon
    val onBoardingViewedAction: KFunction<Unit> = appIconViewModel::onOnBoardingViewed
}
