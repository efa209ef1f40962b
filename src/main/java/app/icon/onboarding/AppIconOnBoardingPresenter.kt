/*
 * Attaches one of two app icon onboarding controllers, picked by a view model flag, and reports
 * the onboarding as viewed on each attach.
 */
package app.icon.onboarding

import app.appicon.AppIconActions
import appicon.onboarding2.AppIconOnBoardingActionInvoker
import app.icon.AppIconViewModel
import javax.inject.Inject
import javax.inject.Provider
import lifecycle.Detachable
import mobi.garlavel.app.icon.view.controllers.OldAppIconOnBoardingViewController

class AppIconOnBoardingPresenter @Inject constructor(
    appIconViewModel: AppIconViewModel,
    private val appIconOnBoardingActionsHolder: AppIconActions,
    oldAppIconOnBoardingViewController: Provider<OldAppIconOnBoardingViewController>,
    newAppIconOnBoardingViewController: Provider<AppIconOnBoardingActionInvoker>
) : AppIconOnBoarding {

    /**
     * Chosen once at construction, and only the chosen Provider is asked for an instance. The cast
     * to Detachable throws if that instance does not implement it.
     */
    private val controller = if (appIconViewModel.isNewAppIconOnBoarding) {
        newAppIconOnBoardingViewController.get() as Detachable
    } else {
        oldAppIconOnBoardingViewController.get() as Detachable
    }

    override fun onAttach() {
        controller.onAttach()
        // Runs after the controller attaches, and again on every later onAttach.
        appIconOnBoardingActionsHolder.onBoardingViewedAction.invoke()
    }

    override fun detach() {
        controller.detach()
    }
}
