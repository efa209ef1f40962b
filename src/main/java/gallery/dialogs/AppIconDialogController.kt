/*
 * Gates the app-icon onboarding within the dialog chain. It qualifies only after the intro has
 * been shown and the view model reports onboarding as available. Attaching and detaching both pass
 * straight through to the onboarding object.
 */
package gallery.dialogs

import app.icon.AppIconViewModel
import app.icon.onboarding.AppIconOnBoarding
import intro.IntroManager
import javax.inject.Inject

class AppIconDialogController @Inject constructor(
    private val appIconViewModel: AppIconViewModel,
    private val appIconOnBoardingController: AppIconOnBoarding,
    private val introManager: IntroManager
) : GalleryDialogController {

    override fun onAttach() {
        appIconOnBoardingController.onAttach()
    }

    override fun detach() {
        appIconOnBoardingController.detach()
    }

    override fun shouldShow(): Boolean {
        return introManager.isIntroShown() && appIconViewModel.isOnBoardingAvailable()
    }

}
