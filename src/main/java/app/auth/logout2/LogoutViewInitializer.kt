/*
 * Declares one hook for binding an implementer to a FragmentLogoutView.
 */
package app.auth.logout2

import mobi.garlavel.social.auth.logout.FragmentLogoutView

interface LogoutViewInitializer {
    fun bind(logoutView: FragmentLogoutView)
}
