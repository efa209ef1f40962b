/*
 * Collects an email and a nick for a social sign-up, sends each edit and the mailing choice to the
 * SocialRegisterPresenter held in ageHelper, and shows its answers as field errors, an enabled
 * submit button and a progress view. The registration type comes from the fragment arguments and
 * goes to ageHelper once the views and listeners exist. On submit, the register controller's
 * stream is subscribed before ageHelper gets the mailing choice, and an emitted account replaces
 * this screen with the social login screen for that account's auth system. Views are nulled in
 * onDestroyView, while the subscription lasts until onDestroy.
 */
package mobi.garlavel.social.auth.register.social

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.analytics4.AnalyticsEventSender
import app.auth.register3.SocialRegisterPresenter
import app.auth.register3.SocialRegisterView
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.experiments2.FeatureSettings
import app.legal.LegalLinks
import app.menu2.KeyProvider
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import app.terms.TermsMailingController
import app.util2.fragmentArgument
import auth.register.RegisterAuthController
import auth.ui.KeyboardVisibilityPresenter
import auth.ui.TermsCheckboxPresenter
import auth3.RegistrationType
import co.briroto.x.R
import co.milavia.auth.entities.RegisterError
import co.milavia.bricks.extras.fragment.BaseFragment
import co.milavia.auth.user.AuthUser
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import mobi.garlavel.rest.TypicalRestConsumers
import rxutils.DisposableUtil
import validation.EmailValidator

/**
 * The last step of a social sign-up: the user gives an email and a nick and chooses the mailing
 * before the account is made for [authUser] of [authSystem]. The form is the SocialRegisterView
 * that SocialRegisterFactory hands the presenter (AuthHomeModule). The account made, its network's sign-in runs again
 * (the social login page), which now finds it and fills the session.
 */
class SocialFragmentRegisterView : BaseFragment(), SocialRegisterView {

    /**
     * Both values come from the fragment arguments through fragmentArgument under these keys;
     * authSystem is first read in onViewCreated.
     */
    val authSystem: RegistrationType by fragmentArgument("ARG_AUTH_SYSTEM")
    val authUser: AuthUser by fragmentArgument("ARG_AUTH_USER")

    @Inject
    lateinit var presenter: FeatureSettings
    @Inject
    lateinit var navigator: KeyProvider
    @Inject
    lateinit var formModel: TermsCheckboxPresenter
    @Inject
    lateinit var listener: AnalyticsEventSender
    @Inject
    lateinit var stateProvider: KeyboardController
    @Inject
    lateinit var tracker: LegalLinks
    @Inject
    lateinit var validator: KeyboardVisibilityPresenter
    @Inject
    lateinit var resourceProvider: AppFlowCoordinator
    @Inject
    lateinit var dialogHost: TermsMailingController
    /**
     * The SocialRegisterPresenter that receives the edits, the mailing choice and the auth system;
     * the other injected fields keep their names as they stand.
     */
    @Inject
    lateinit var ageHelper: SocialRegisterPresenter

    /**
     * Emits the created account that submit turns into navigation.
     */
    @Inject
    lateinit var registerController: RegisterAuthController

    /**
     * One subscription per submit; an earlier one is disposed first.
     */
    private var signUp: Disposable? = null

    /**
     * Views found in onViewCreated and nulled in onDestroyView; the presenter callbacks reach them
     * through safe calls.
     */
    private var emailInput: EditText? = null
    private var nickInput: EditText? = null
    private var mailingCheckbox: CheckBox? = null
    private var submitButton: View? = null
    private var progress: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_social_register, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every edit sends the whole current text with `true`; the watcher reports after the
        // change has been applied.
        emailInput = view.findViewById<EditText>(R.id.social_register_email).also { input ->
            input.addTextChangedListener(afterChange { ageHelper.onEmailEntered(it, true) })
        }
        nickInput = view.findViewById<EditText>(R.id.social_register_nick).also { input ->
            input.addTextChangedListener(afterChange { ageHelper.onNickEntered(it, true) })
        }
        // Unchecking passes `true` as the second argument and checking passes `false`.
        mailingCheckbox = view.findViewById<CheckBox>(R.id.social_register_mailing).also { box ->
            box.setOnCheckedChangeListener { _, isChecked -> ageHelper.setMailingAccepted(isChecked, !isChecked) }
        }
        submitButton = view.findViewById<View>(R.id.social_register_submit).also { button ->
            button.setOnClickListener { submit() }
        }
        progress = view.findViewById(R.id.social_register_progress)
        // Called after all listeners are set, on every view creation.
        ageHelper.setAuthSystem(authSystem)
    }

    /** The sign-up goes with the mailing choice; once the presenter's controller has the account, its sign-in opens. */
    private fun submit() {
        // Repeated taps leave a single live subscription.
        DisposableUtil.dispose(signUp)
        signUp = registerController.createAuthStream().subscribe({
            // The login screen uses the auth system of the emitted account, not the authSystem
            // argument.
            resourceProvider.replaceScreen(FragmentScreens.socialLoginScreen(it.authSystem, false))
        }, { })
        // The `!!` holds because submit runs only from the button's click listener, while the view
        // exists.
        ageHelper.onMailingChoice(mailingCheckbox!!.isChecked)
    }

    override fun onDestroy() {
        // Disposed only here, so a sign-up started before a view recreation can still navigate.
        DisposableUtil.dispose(signUp)
        super.onDestroy()
    }

    override fun onDestroyView() {
        emailInput = null
        nickInput = null
        mailingCheckbox = null
        submitButton = null
        progress = null
        super.onDestroyView()
    }

    /** A verification the backend asks for opens the captcha screen for its url. */
    override fun getVerificationErrors(): Consumer<String> = TypicalRestConsumers.validationErrorConsumer(this)

    override fun setSubmitEnabled(isValid: Boolean) {
        submitButton?.isEnabled = isValid
    }

    override fun showEmailError(errorType: EmailValidator.ValidationError) = showError(emailInput, errorType)

    override fun showNickError(errorType: EmailValidator.ValidationError) = showError(nickInput, errorType)

    override fun showMailingError(errorType: EmailValidator.ValidationError) = showError(mailingCheckbox, errorType)

    /**
     * Only onRegisterFailed and onRegisterCancelled hide it again.
     */
    override fun showProgress() {
        progress?.visibility = View.VISIBLE
    }

    /** The progress goes; a snackbar shows the error only when it carries a message. */
    override fun onRegisterFailed(registerError: RegisterError) {
        progress?.visibility = View.GONE
        if (!TextUtils.isEmpty(registerError.message)) {
            ErrorTracker.getRestLogger().show(requireActivity().findViewById<View>(android.R.id.content), registerError.message, 0)
        }
    }

    override fun onRegisterCancelled() {
        progress?.visibility = View.GONE
    }

    /** The states that are no fault of the value (unchecked, not yet entered, being checked, fine) clear the field's error. */
    private fun showError(field: TextView?, errorType: EmailValidator.ValidationError) {
        // For example, BUSY shows the busy text and EMPTY the empty text, while any value not
        // listed falls to the generic invalid text; a CheckBox is a TextView, so the mailing box
        // shows errors the same way.
        field?.error = when (errorType) {
            EmailValidator.ValidationError.NONE,
            EmailValidator.ValidationError.NULL,
            EmailValidator.ValidationError.REMOTE_CHECK,
            EmailValidator.ValidationError.NOT_CHECKED -> null
            EmailValidator.ValidationError.EMPTY -> getString(R.string.social_register_error_empty)
            EmailValidator.ValidationError.BUSY -> getString(R.string.social_register_error_busy)
            else -> getString(R.string.social_register_error_invalid)
        }
    }

    /**
     * Only afterTextChanged acts; a null Editable is passed on as an empty string.
     */
    private fun afterChange(onText: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = onText(s?.toString().orEmpty())
    }
}
