package app.auth2

import app.navigation4.AuthNavigator

interface AuthNavigatorAware {

    /**
     * Null detaches the navigator, as AuthPagerAdapter.detachNavigator passes.
     */
    fun setAuthNavigator(authNavigator: AuthNavigator?)
}
