/*
 * Interface of default LogoutInteractor creators. The first three report a soft assertion that
 * names the current flavor and return an UnsupportedLogoutInteractor. The others build working
 * interactors: through AuthModuleFactory for Play Services, around the Facebook LoginManager
 * singleton, or as LogoutWithFirebase. Each logout action is a function that yields an RxJava 2
 * Observable, unlike the RxJava 3 types in the login factory.
 */
package ads3

import android.app.Activity
import android.content.Context
import app.logging.SoftAssertions
import app.stubs.UnsupportedLogoutInteractor
import app.auth.login.AuthModuleFactory
import auth.logout.LogoutFromFacebook
import auth.logout.LogoutInteractor
import auth.logout.LogoutWithFirebase
import com.facebook.login.LoginManager
import io.reactivex.Observable

interface LogoutInteractorFactory {

    fun createLogoutInteractor(logoutAction: Function0<Observable<Any>>): LogoutInteractor {
        SoftAssertions.fail("There is no logout interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLogoutInteractor()
    }

    fun createUnsupportedLogout(logoutActionRx: Function0<Observable<Any>>): LogoutInteractor {
        SoftAssertions.fail("There is no logout interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLogoutInteractor()
    }

    /**
     * Takes a Context, yet it reports and returns the stub just as the two creators above do.
     */
    fun createContextLogout(context: Context, logoutActionRx: Function0<Observable<Any>>): LogoutInteractor {
        SoftAssertions.fail("There is no logout interactor for the project: ${AppFlavor.getCurrentFlavor()}")
        return UnsupportedLogoutInteractor()
    }

    /**
     * Forwards the activity, the Play Services initialization function and the logout action to
     * AuthModuleFactory, which does the building.
     */
    fun createPlayServicesLogout(
        activity: Activity,
        playServicesInitialization: Function1<Activity, Observable<Any>>,
        logoutAction: Function0<Observable<Any>>
    ): LogoutInteractor = AuthModuleFactory.createLogout(activity, playServicesInitialization, logoutAction)

    fun createFacebookLogout(logoutAction: Function0<Observable<Any>>): LogoutInteractor {
        // LoginManager.getInstance() is read on each call; this factory keeps no reference to it.
        return LogoutFromFacebook(LoginManager.getInstance(), logoutAction)
    }

    fun createSimpleLogout(logoutAction: Function0<Observable<Any>>): LogoutInteractor {
        return LogoutWithFirebase(logoutAction)
    }
}
