/*
 * Navigation contract for the login and registration screens, chosen by RegistrationType;
 * AuthNavigatorImpl routes each call through ScreenRouter.
 */
package app.navigation4

import co.`milavia`.auth.user.AuthUser
import auth3.RegistrationType

interface AuthNavigator {

    fun showRegisterAuth(authSystem: RegistrationType, user: AuthUser)
    fun showDefaultAuth()
    fun showAuthSystemFromButton(authSystem: RegistrationType, isSocialButtonWasPressed: Boolean)
    fun showAuthSystem(authSystem: RegistrationType)

}
