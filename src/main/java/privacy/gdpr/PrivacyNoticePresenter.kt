/*
 * Controls the privacy-notice row on a settings screen. attach hides the row, then shows it either
 * at once when the interactor bypass flag is set or on the first privacy state where GDPR, CCPA or
 * LGPD applies. Taps are throttled, fetch one fresh privacy state each and open the privacy dialog
 * unless one is already shown. detach clears the subscriptions and drops the view references, so
 * each attach starts from scratch.
 */
package privacy.gdpr

import ads3.InteractorLocator
import analytics.NotificationSettingsAnalytics
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.privacy.PrivacyController
import app.privacy.PrivacyState
import co.briroto.x.R
import mobi.garlavel.view.settings.SettingsItemLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ui.view.base.ViewAttachable
import ui.view.base.ViewHolderBase

class PrivacyNoticePresenter @Inject constructor(
    private val activity: FragmentActivity,
    private val privacyController: PrivacyController,
    private val dialogFactory: PrivacyDialogFactory,
    private val settingsAnalytics: NotificationSettingsAnalytics
) : ViewAttachable {
    /**
     * Holds both subscriptions. clear (rather than dispose) keeps the container usable for the
     * next attach.
     */
    private val disposables = CompositeDisposable()
    private var viewSubscription: ViewHolderBase? = null
    private var privacyNoticeView: SettingsItemLayout? = null

    override fun detach() {
        disposables.clear()
        viewSubscription?.unbind()
        viewSubscription = null
        privacyNoticeView = null
    }

    /**
     * The flags are compared to true, so a null flag counts as not applicable.
     */
    private fun isNoticeNeeded(state: PrivacyState) = state.isGdprApplicable == true
            || state.isCcpaApplicable == true
            || state.isLgpdApplicable == true

    private fun showNoticeView(p: PrivacyState) {
        privacyNoticeView!!.visibility = View.VISIBLE
    }

    override fun attach(view: View, args: Bundle) {
        viewSubscription = ViewHolderBase(view)
        privacyNoticeView = view.findViewById(R.id.privacyNotice)
        privacyNoticeView?.visibility = View.GONE
        // The bypass path shows the row without waiting for any privacy state.
        if (InteractorLocator.getInteractor().isNoticeBypassed) {
            privacyNoticeView!!.visibility = View.VISIBLE
        } else {
            // Because take(1) follows the filter, the first qualifying state shows the row and
            // ends the subscription. Later state changes never hide it again.
            privacyController.getPrivacyState()
                .filter(this::isNoticeNeeded)
                .take(1)
                .subscribe(this::showNoticeView)
                .addTo(disposables)
        }
        // throttleFirst passes a tap and ignores the rest of its 600 ms window; taps at 0, 300 and
        // 700 ms yield two fetches. switchMap drops an unfinished fetch when a newer tap passes.
        privacyNoticeView!!.clicks()
            .throttleFirst(600L, TimeUnit.MILLISECONDS)
            .switchMap(this::fetchPrivacyState)
            .subscribe(this::showPrivacyDialog)
            .addTo(disposables)
    }

    private fun showPrivacyDialog(p: PrivacyState) {
        settingsAnalytics.trackOpened("privacy_notice")
        val fragmentManager = activity.supportFragmentManager
        // Checking the tag first stops repeated taps from stacking a second dialog over an open
        // one.
        if (fragmentManager.findFragmentByTag("mobi.garlavel.gdpr.PrivacyDialogFragment.TAG") == null) {
            dialogFactory.show(fragmentManager, p, true)
        }
    }

    /**
     * The Unit argument exists only to fit switchMap; take(1) completes each fetch after a single
     * state.
     */
    private fun fetchPrivacyState(unit: Unit) =
        privacyController
            .getPrivacyState()
            .take(1)
}
