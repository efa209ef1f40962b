package mobi.garlavel.social.auth.register.ab

import app.auth2.AuthNavigatorAware
import authrouting.AuthNavigator
import co.`milavia`.bricks.extras.fragment.BaseFragment

/**
 * The email auth pager's sign-up page. Only what the pager needs so far: the page and its
 * navigator; the sign-up form is not in yet.
 */
class NewFragmentRegisterView : BaseFragment(), AuthNavigatorAware {

    private var authNavigator: AuthNavigator? = null

    override fun setAuthNavigator(authNavigator: AuthNavigator?) {
        this.authNavigator = authNavigator
    }
}
