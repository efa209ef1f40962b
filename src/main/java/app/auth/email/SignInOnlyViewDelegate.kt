/*
 * Sign-in-only variant: supplies its own layout and binds nothing, so it holds no state to
 * release.
 */
package app.auth.email

import android.view.View
import app.lifecycle3.ObserverRegistry
import co.briroto.x.R

class SignInOnlyViewDelegate : AuthViewDelegate {
    open override val layoutRes: Int
        get() = R.layout.auth_email_signin_only_fragment

    open override fun bindView(view: View, lifecycle: ObserverRegistry) {
    }
}
