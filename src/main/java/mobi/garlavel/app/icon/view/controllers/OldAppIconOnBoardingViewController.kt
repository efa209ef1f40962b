package mobi.garlavel.app.icon.view.controllers

import javax.inject.Inject
import lifecycle.Detachable

/**
 * The old app icon onboarding, which AppIconOnBoardingPresenter picks when the view model does
 * not ask for the new one. The tree has no view of its own for it, so it shows nothing.
 */
class OldAppIconOnBoardingViewController @Inject constructor() : Detachable
