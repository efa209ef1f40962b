/*
 * Supplies the login and registration fragments for a pager, optionally in reversed order, and
 * gives each one the current AuthNavigator. Both getItem and findItemPosition take positions from
 * positionOf, so they always agree on the order. A navigator set before a page is created is
 * passed into that new page. detachNavigator clears the navigator from the adapter and from every
 * page it already holds.
 */
package app.auth2

import androidx.fragment.app.Fragment
import authrouting.AuthNavigator
import app.pager.BaseFragmentPagerAdapter
import mobi.garlavel.social.auth.login.ab.NewFragmentLoginView
import mobi.garlavel.social.auth.register.ab.NewFragmentRegisterView

class AuthPagerAdapter(fragment: Fragment, private val reverseScreens: Boolean) :
    BaseFragmentPagerAdapter(fragment.childFragmentManager) {

    private var authNavigator: AuthNavigator? = null

    override fun getCount() = AuthPage.entries.size

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        val navigatorAware: AuthNavigatorAware
        when (position) {
            positionOf(AuthPage.LOG_IN) -> {
                val view = NewFragmentLoginView()
                fragment = view
                navigatorAware = view
            }
            positionOf(AuthPage.SIGN_UP) -> {
                val view = NewFragmentRegisterView()
                fragment = view
                navigatorAware = view
            }
            else -> throw IllegalArgumentException("Unsupported adapter position=$position")
        }

        // The navigator is passed in only when one is set, so pages created after detachNavigator
        // get none.
        authNavigator?.let(navigatorAware::setAuthNavigator)
        return fragment
    }

    override fun findItemPosition(item: Any): Int {
        return when (item) {
            is NewFragmentLoginView -> AuthPage.LOG_IN
            is NewFragmentRegisterView -> AuthPage.SIGN_UP
            else -> throw IllegalArgumentException("Unsupported item")
        }.let(::positionOf)
    }

    fun setAuthNavigator(authNavigator: AuthNavigator) {
        this.authNavigator = authNavigator
    }

    fun detachNavigator() {
        authNavigator = null

        fragments.forEach { fragment ->
            if (fragment is AuthNavigatorAware) {
                fragment.setAuthNavigator(null)
            }
        }
    }

    /**
     * With reverseScreens, SIGN_UP sits at position 0 and LOG_IN at position 1.
     */
    private fun positionOf(item: AuthPage) = if (reverseScreens) {
        item.reversedOrdinal()
    } else {
        item.ordinal
    }
}
