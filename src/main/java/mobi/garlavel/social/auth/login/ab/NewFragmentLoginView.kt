/*
 * Implements the email login form on top of AbstractEmailLoginView, supplying it the username and
 * password inputs and wiring the login and sign-up buttons. View references are looked up in
 * onViewCreated before the base setup runs, so the getter overrides, which throw on null, already
 * have values then. They are released in onDestroyView after the click listeners are cleared.
 * Login clicks go to AuthController and then show loading on the inherited loginPresenter. Sign-up
 * clicks open the sign-up page through the AuthNavigator that the host sets. Visibility changes
 * are forwarded to VisibilityRelay.
 */
package mobi.garlavel.social.auth.login.ab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.briroto.x.R
import app.auth.email.EmailAuthExperimentGate
import app.auth2.AuthNavigatorAware
import app.auth2.AuthPage
import app.intent.VisibilityRelay
import auth.ui.KeyboardVisibilityPresenter
import auth.AuthController
import authrouting.AuthNavigator
import javax.inject.Inject
import mobi.garlavel.social.auth.login.email.AbstractEmailLoginView
import mobi.garlavel.view.MultifunctionalEditText

class NewFragmentLoginView : AbstractEmailLoginView(), AuthNavigatorAware {

    @Inject
    lateinit var authController: AuthController

    @Inject
    lateinit var emailAuthCriterion: EmailAuthExperimentGate

    @Inject
    lateinit var fragmentAppearedProvider: VisibilityRelay

    @Inject
    lateinit var parentViewFocusPresenter: KeyboardVisibilityPresenter

    /**
     * Set from outside through setAuthNavigator and may be null; while it is null, sign-up clicks
     * do nothing.
     */
    private var authNavigator: AuthNavigator? = null

    private var rootView: View? = null

    private var signUpButton: View? = null

    private var loginButton: View? = null

    private var usernameInput: MultifunctionalEditText? = null

    private var passwordInputField: MultifunctionalEditText? = null

    private var forgotPasswordView: View? = null

    override fun setAuthNavigator(authNavigator: AuthNavigator?) {
        this.authNavigator = authNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auth_login_fragment, container, false)
    }

    override fun onDestroyView() {
        // The !! calls require onViewCreated to have run for this view; listeners are cleared
        // before the references are nulled.
        loginButton!!.setOnClickListener(null)
        signUpButton!!.setOnClickListener(null)
        parentViewFocusPresenter.detach()

        rootView = null
        signUpButton = null
        loginButton = null
        usernameInput = null
        passwordInputField = null
        forgotPasswordView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view.findViewById(R.id.clRootView)
        signUpButton = view.findViewById(R.id.signUpButton)
        loginButton = view.findViewById(R.id.loginButton)
        usernameInput = view.findViewById(R.id.usernameLayout)
        passwordInputField = view.findViewById(R.id.passwordLayout)
        forgotPasswordView = view.findViewById(R.id.forgotPassword)

        super.onViewCreated(view, savedInstanceState)

        // The keyboard visibility presenter is attached to the clRootView container and detached
        // again in onDestroyView.
        parentViewFocusPresenter.attach(rootView!!)

        // The sign-up button is shown only when the email auth gate reports disabled; otherwise it
        // is GONE and takes no layout space.
        signUpButton!!.visibility = if (emailAuthCriterion.isDisabled()) View.VISIBLE else View.GONE
        signUpButton!!.setOnClickListener { onSignUpClicked(it) }
        loginButton!!.setOnClickListener { onLoginClicked(it) }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        fragmentAppearedProvider.setVisibility(isVisible)
    }

    protected override fun getEmailInput(): MultifunctionalEditText {
        return usernameInput!!
    }

    protected override fun getPasswordInput(): MultifunctionalEditText {
        return passwordInputField!!
    }

    protected override fun getSubmitButton(): View {
        return forgotPasswordView!!
    }

    override fun setLoginButtonEnabled(isValid: Boolean) {
        // Skips the update when isViewAlive is false, since loginButton is null between
        // onDestroyView and the next onViewCreated.
        if (isViewAlive) {
            loginButton!!.isEnabled = isValid
        }
    }

    protected override val shouldRequestFocus: Boolean
        protected get() = false

    private fun onSignUpClicked(view: View) {
        if (authNavigator != null) {
            authNavigator?.openPage(AuthPage.SIGN_UP)
        }
    }

    private fun onLoginClicked(view: View) {
        // The controller is notified first, then the inherited loginPresenter shows the loading
        // state.
        authController
            .onLoginButtonClick()
        loginPresenter
            .showLoading()
    }
}
