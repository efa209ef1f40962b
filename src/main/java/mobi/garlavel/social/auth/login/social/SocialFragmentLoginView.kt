/*
 * Runs a social-provider login page. On first creation it has the presenter start with its loading
 * state shown or hidden, depending on whether a button press opened the page. It watches the login
 * controller for a successful result, which opens the register screen. An error either shows a
 * too-young sheet and keeps the page, or shows the message and cancels the flow, which dismisses
 * the presenter, drops the subscription and exits navigation. shouldStartFlow survives recreation
 * through the saved state, so a page rebuilt after the sheet does not start again.
 */
package mobi.garlavel.social.auth.login.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import co.`milavia`.auth.entities.LoginError
import auth3.RegistrationType as AuthSystem
import co.`milavia`.bricks.extras.fragment.BaseFragment
import app.errorreport.ErrorTracker
import app.login.SocialLoginController
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import mobi.garlavel.rest.TypicalRestConsumers
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment
import mobi.garlavel.social.auth.utils.CancelableProgressDialogController
import rxutils.DisposableUtil
import app.navigation3.AppFlowCoordinator
import app.social.login.SocialLoginContract
import app.social.login.SocialLoginView

class SocialFragmentLoginView : BaseFragment(), SocialLoginView {

    @Inject
    lateinit var socialLoginPresenter: SocialLoginContract

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    /** The presenter's login controller: a final result (an account the backend does not know) opens the sign-up. */
    @Inject
    lateinit var loginController: SocialLoginController

    /**
     * Holds the result subscription; cancelLoginFlow and a non-removing onDestroy dispose it.
     */
    private var registerCheck: Disposable? = null

    private lateinit var cancelableProgressDialogController: CancelableProgressDialogController
    val authSystem: AuthSystem by fragmentArgument(AUTH_SYSTEM_ARG)
    /**
     * Defaults to false when the argument is absent, which makes onCreate call showLoading.
     */
    private val isSocialButtonWasPressed: Boolean by fragmentArgumentOr(AUTH_BUTTON_WAS_CLICKED, false)

    /**
     * Stays true until a too_young error; it is saved in onSaveInstanceState so that the start in
     * onCreate is skipped after recreation.
     */
    private var shouldStartFlow = true

    private fun cancelLoginFlow() {
        socialLoginPresenter.dismiss()
        // Disposing before exit keeps a late successful result from opening the register screen
        // after the page has gone.
        DisposableUtil.dispose(registerCheck)
        rootNavigationController.exit()
    }

    override fun onLoginError(loginError: LoginError) {
        cancelableProgressDialogController.hide()
        // The too_young case returns early, so the flow is not cancelled and the page stays under
        // the sheet, keeping its subscription. Other errors show a non-empty message and then
        // cancel.
        if ("too_young" == loginError.errorCode) {
            shouldStartFlow = false
            val tooYoungBottomSheetFragment = TooYoungBottomSheetFragment()
            tooYoungBottomSheetFragment.show(requireActivity().supportFragmentManager, "TOO_YOUNG_DIALOG")
            return
        } else if (!TextUtils.isEmpty(loginError.message)) {
            ErrorTracker.getRestLogger().show(activity!!.findViewById<View>(android.R.id.content), loginError.message, 0)
        }
        cancelLoginFlow()
    }

    override fun getTokenStream() = TypicalRestConsumers.validationErrorConsumer(this)

    override fun showLoginLoading() {
        cancelableProgressDialogController.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For request code 376, RESULT_OK returns the presenter to its loading state, and any
            // other result cancels the whole flow.
            376 -> if (resultCode == Activity.RESULT_OK) {
                socialLoginPresenter.showLoading()
            } else {
                cancelLoginFlow()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelableProgressDialogController = CancelableProgressDialogController(childFragmentManager) { cancelLoginFlow() }
        // The subscription starts before the shouldStartFlow check, so a restored page that skips
        // the start still hears results; with no saved state the current value, true, is kept.
        observeRegisterCheck()
        shouldStartFlow = savedInstanceState?.getBoolean(SHOULD_START_FLOW_KEY, shouldStartFlow) ?: shouldStartFlow
        if (!shouldStartFlow) {
            return
        }
        // launchWhenCreated runs this block once the lifecycle reaches CREATED.
        lifecycleScope.launchWhenCreated {
            if (isSocialButtonWasPressed) {
                socialLoginPresenter.hideLoading()
            } else {
                socialLoginPresenter.showLoading()
            }
        }
    }

    /** The controller's stream ends with the attempt's error (the too-young sheet keeps the page), so the page observes anew for its retry. */
    private fun observeRegisterCheck() {
        registerCheck = loginController.observeResult().filter { it.isSuccess }
            .subscribe({ rootNavigationController.showRegisterAuth(it.authSystem, it.user) }, { observeRegisterCheck() })
    }

    override fun onDestroyView() {
        socialLoginPresenter.dismiss()
        cancelableProgressDialogController.hide()
        super.onDestroyView()
    }

    /**
     * A page that is recreated drops its subscription (the new page makes its own). A page that is removed keeps it: the
     * presenter closes the page before it reports the result, and the controller's stream ends with that result. A
     * cancelled page (cancelLoginFlow) hears no result and drops it there.
     */
    override fun onDestroy() {
        if (!isRemoving) {
            DisposableUtil.dispose(registerCheck)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SHOULD_START_FLOW_KEY, shouldStartFlow)
    }

    override fun onLoginCancelled() {
        cancelableProgressDialogController.hide()
        rootNavigationController.exit()
    }

    companion object {
        private const val AUTH_SYSTEM_ARG = "mobi.garlavel.social.auth.login.social.SocialFragmentLoginView.AUTH_SYSTEM_ARG"
        const val AUTH_BUTTON_WAS_CLICKED = "mobi.garlavel.social.auth.login.social.SocialFragmentLoginView.AUTH_BUTTON_WAS_CLICKED"
        const val SHOULD_START_FLOW_KEY = "mobi.garlavel.social.auth.login.social.SocialFragmentLoginView.SHOULD_START_FLOW_KEY"
    }
}
