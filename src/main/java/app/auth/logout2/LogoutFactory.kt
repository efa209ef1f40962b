/*
 * Produces the logout interactor that fits the account's registration type, then a presenter that
 * joins that interactor with the logout view. Every branch receives the same deferred common
 * routine, together with whatever its provider needs. Create the interactor first, because
 * createLogoutPresenter takes it as input. authSystem picks the branch, and logoutView feeds the
 * presenter.
 */
package app.auth.logout2

import android.app.Activity
import ads3.InteractorLocator
import app.auth.logout.LogoutRepository
import auth.AuthSessionManager
import auth.logout.LogoutInteractor
import auth3.RegistrationType
import presenter.LogoutController
import presenter.LogoutPresenter
import presenter.LogoutPresenterImpl
import logoutaction.EmailLogoutAction
import mobi.garlavel.social.auth.logout.FragmentLogoutView
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import io.reactivex.Observable

class LogoutFactory(private val logoutView: FragmentLogoutView,
                    private val authSystem: RegistrationType) {

    fun createLogoutAction(activity: Activity,
                           commonLogoutActions: LogoutRepository,
                           playServicesAvailabilityController: PlayServicesAvailabilityController): LogoutInteractor {
        // The routine below is deferred; logoutGarlaVel runs only when the interactor invokes it.
        val logoutFactory = InteractorLocator.getInteractor().logoutComponent.logoutInteractorFactory
        //common logout routine
        val commonLogoutRoutine: () -> Observable<Any?> = {
            commonLogoutActions.logoutGarlaVel()
        }

        // The when has no else branch, so it must cover every RegistrationType value; adding a
        // value stops compilation until it gets a branch here. EMAIL is built directly, while
        // every other type goes through the located factory.
        return when (authSystem) {
            // GOOGLE gets the activity and a callback that forwards its argument to
            // makeGPSAvailable; ODNOKLASSNIKI gets only the activity.
            RegistrationType.GOOGLE -> logoutFactory.createPlayServicesLogout(activity, {
                playServicesAvailabilityController.makeGPSAvailable(it)
            }, commonLogoutRoutine)
            RegistrationType.VK -> logoutFactory.createUnsupportedLogout(commonLogoutRoutine)
            RegistrationType.TWITTER -> logoutFactory.createLogoutInteractor(commonLogoutRoutine)
            RegistrationType.EMAIL -> EmailLogoutAction(commonLogoutRoutine)
            RegistrationType.FACEBOOK -> logoutFactory.createFacebookLogout(commonLogoutRoutine)
            RegistrationType.ODNOKLASSNIKI -> logoutFactory.createContextLogout(activity, commonLogoutRoutine)
            RegistrationType.APPLE -> logoutFactory.createSimpleLogout(commonLogoutRoutine)
        }
    }

    fun createLogoutPresenter(logoutInteractor: LogoutInteractor, logoutController: LogoutController, authSessionManager: AuthSessionManager): LogoutPresenter {
        // logoutView serves both as the view and, through its lifecycle, as the presenter's
        // lifecycle source.
        return LogoutPresenterImpl(logoutController, logoutView, logoutInteractor, authSessionManager, logoutView.lifecycle)
    }
}
