/*
 * Lets pages receive an AuthNavigator, or null to drop it.
 */
package app.auth2

import authrouting.AuthNavigator

interface AuthNavigatorAware {

    fun setAuthNavigator(authNavigator: AuthNavigator?)
}
