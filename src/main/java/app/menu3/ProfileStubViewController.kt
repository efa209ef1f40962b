package app.menu3

import javax.inject.Inject
import android.view.View
import androidx.annotation.LayoutRes
import auth.AuthController
import co.briroto.x.R

/**
 * The page the profile tab shows a signed-out user: a note and a button that asks for sign-in
 * again, as the tab asks only once, when it opens. It names the page's layout.
 */
class ProfileStubViewController @Inject constructor(private val authController: AuthController) {

    @LayoutRes
    val layoutRes: Int = R.layout.fragment_profile_stub

    private var signInButton: View? = null

    fun attach(view: View) {
        signInButton = view.findViewById<View>(R.id.profileStubSignIn)?.apply {
            setOnClickListener { authController.requestAuth() }
        }
    }

    fun detach() {
        signInButton?.setOnClickListener(null)
        signInButton = null
    }
}
