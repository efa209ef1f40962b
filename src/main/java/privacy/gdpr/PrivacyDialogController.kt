package privacy.gdpr

import androidx.fragment.app.FragmentActivity
import app.core.ErrorConsumer
import app.privacy.PrivacyController
import app.privacy.PrivacyState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Asks for the privacy consent a law requires while the main screen is started: each privacy
 * state that arrives between [onStart] and [onStop] goes to [PrivacyDialogFactory], which opens
 * the dialog only for an unanswered law that applies (and never a second one on top).
 */
class PrivacyDialogController @Inject constructor(
    private val activity: FragmentActivity,
    private val privacyController: PrivacyController,
    private val dialogFactory: PrivacyDialogFactory
) {
    private var subscription: Disposable? = null

    /**
     * Whether the last privacy state had every law answered or not applying (nothing left to ask);
     * the splash stays up until it holds.
     */
    val consentAccepted = AtomicBoolean(false)

    fun onStart() {
        subscription?.dispose()
        subscription = privacyController.getPrivacyState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showIfAsked, ErrorConsumer())
    }

    fun onStop() {
        subscription?.dispose()
        subscription = null
    }

    private fun showIfAsked(state: PrivacyState) {
        consentAccepted.set(
            listOf(state.gdprConsent, state.ccpaConsent, state.lgpdConsent).all { it != null && it.isResolved() }
        )
        dialogFactory.show(activity.supportFragmentManager, state, false)
    }
}
