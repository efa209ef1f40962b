/*
 * Turns auth navigation requests into ScreenRouter calls, building each screen through
 * FragmentScreens. In both showRegisterAuth and showAuthSystemFromButton, EMAIL leads to the new
 * auth home screen, while each of the six social providers gets a register or login screen that
 * carries the provider itself. The calls are independent of each other, and the class keeps no
 * state besides the router.
 */
package app.navigation4

import co.`milavia`.auth.user.AuthUser
import app.logging.Logger
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import auth3.RegistrationType
import javax.inject.Inject

class AuthNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : AuthNavigator {

    /**
     * user is passed on only for the social providers; for EMAIL it is ignored.
     */
    override fun showRegisterAuth(authSystem: RegistrationType, user: AuthUser) {
        when (authSystem) {
            RegistrationType.EMAIL -> router.navigateTo(FragmentScreens.newAuthHomeScreen())

            RegistrationType.VK,
            RegistrationType.TWITTER,
            RegistrationType.FACEBOOK,
            RegistrationType.APPLE,
            RegistrationType.GOOGLE,
            RegistrationType.ODNOKLASSNIKI -> router.navigateTo(FragmentScreens.socialRegisterScreen(authSystem, user))

        }
    }

    override fun showDefaultAuth() {
        // replaceScreen here rather than navigateTo; this is the only method in the class that
        // uses it.
        router.replaceScreen(FragmentScreens.socialAuthHomeScreen())
    }

    override fun showAuthSystemFromButton(authSystem: RegistrationType, isSocialButtonWasPressed: Boolean) {
        when (authSystem) {
            RegistrationType.EMAIL -> router.navigateTo(FragmentScreens.newAuthHomeScreen())

            RegistrationType.VK,
            RegistrationType.TWITTER,
            RegistrationType.FACEBOOK,
            RegistrationType.APPLE,
            RegistrationType.GOOGLE,
            RegistrationType.ODNOKLASSNIKI -> router.navigateTo(FragmentScreens.socialLoginScreen(authSystem, isSocialButtonWasPressed))

            else -> Logger.fail("Unknown auth system: $authSystem")
        }
    }

    override fun showAuthSystem(authSystem: RegistrationType) {
        router.navigateTo(FragmentScreens.logoutScreen(authSystem))
    }

}
