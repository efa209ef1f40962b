package authrouting

import app.auth2.AuthPage

/**
 * Turns the email auth screen's pager to a page; the pages get it through AuthNavigatorAware, so a
 * log-in page can send the user on to sign-up.
 */
interface AuthNavigator {
    fun openPage(page: AuthPage)
}
