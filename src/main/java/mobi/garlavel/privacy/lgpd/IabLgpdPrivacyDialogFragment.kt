/*
 * Shows the LGPD consent popup and turns its three buttons into click streams that call the shared
 * consent callbacks; every subscription goes into the inherited `disposables`. Agree reports
 * consent and closes the popup at once. More info only reports the tap. Decline first reports the
 * refusal, then picks a flow from the stored acceptance flag. If consent was accepted before, the
 * flow runs a server deletion request behind a progress dialog and clears the local privacy cache.
 * If not, it opens a "please agree" alert. The view fields are bound in `onViewCreated` and set to
 * null in `onDestroyView`.
 */
package mobi.garlavel.privacy.lgpd

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.abuse.ClickableAlertDialogBuilder
import app.errorreport.ErrorTracker
import app.privacy.ConsentType
import privacy.PrivacyCacheCleaner
import androidx.core.text.HtmlCompat
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.kotlin.addTo
import co.briroto.x.R
import mobi.garlavel.privacy.common.PrivacyDialogFragment
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.social.auth.utils.CancelableProgressDialogController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import privacy.gdpr.LegalTagHandler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Dialog fragment that asks for Brazilian (LGPD) consent with title, buttons and message.
 */
class IabLgpdPrivacyDialogFragment : PrivacyDialogFragment() {
    /**
     * Passed to `HtmlCompat.fromHtml` so custom tags in the notice text get handled; it must be
     * injected before `onViewCreated` runs, or reading the `lateinit` throws.
     */
    @Inject
    lateinit var customTagHandler: LegalTagHandler

    /**
     * The same value is the argument to every callback and the first format argument of the notice
     * text, where `name` gives the enum constant's name, for example "LGPD".
     */
    override val privacy: ConsentType = ConsentType.LGPD

    /**
     * Lazy, so `requireActivity()` is only called on the first `show`, which happens after the
     * fragment is attached.
     */
    private val progressController by lazy { createProgressController() }

    // region Views
    private var agreeButton: Button? = null
    private var moreInfoButton: Button? = null
    private var dontAgreeButton: Button? = null
    private var noticeTextView: TextView? = null
    // endregion

    private fun createProgressController(): CancelableProgressDialogController {
        // Uses the activity's fragment manager, not this fragment's child manager, to host the
        // progress dialog.
        return CancelableProgressDialogController(requireActivity().supportFragmentManager)
    }

    override fun getLayoutId() = R.layout.dialog_privacy_usa_lgpd_popup

    /**
     * Drops the view references so the fragment keeps no views from a destroyed hierarchy;
     * `onViewCreated` binds them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        agreeButton = null
        dontAgreeButton = null
        noticeTextView = null
        moreInfoButton = null
    }

    /**
     * Views are bound before `super` is called, and the code below dereferences them with `!!`, so
     * each of the four ids must exist in the layout or a NullPointerException is thrown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize views depending on the given layout.
        agreeButton = view.findViewById(R.id.bPrivacyPopupAgree)
        dontAgreeButton = view.findViewById(R.id.bPrivacyPopupDontAgree)
        noticeTextView = view.findViewById(R.id.tvPrivacyNoticeText)
        moreInfoButton = view.findViewById(R.id.bPrivacyPopupMoreInfo)

        super.onViewCreated(view, savedInstanceState)
        // Agreeing makes no server call; it only reports consent and then dismisses.
        agreeButton!!.clicks()
                .doOnNext { acceptAndDismiss() }
                .subscribe()
                .addTo(disposables)
        // `switchMap` disposes any deletion request or alert that is still in flight when decline
        // is tapped again, and the alert's cancellable closes it; the decline callback still fires
        // on every tap.
        dontAgreeButton!!.clicks()
                .doOnNext { onDontAgree() }
                .switchMap { chooseDismissFlow() }
                .subscribe()
                .addTo(disposables)
        moreInfoButton!!.clicks()
                .doOnNext { onMoreInfo() }
                .subscribe()
                .addTo(disposables)

        // Set customized HTML textView text.
        val noticeTextTemplate = getString(R.string.privacy_notice_text)
        // The template gets two arguments: the consent type's name, then the text of
        // `R.string.general`.
        val noticeText = String.format(noticeTextTemplate, privacy.name, getString(R.string.general))
        setNoticeHtml(noticeTextView!!, noticeText)
    }

    private fun setNoticeHtml(textView: TextView, noticeText: String) {
        // Flag 0 is the legacy HTML mode, and the null image getter means images are not loaded.
        textView.text = HtmlCompat.fromHtml(noticeText, 0, null, customTagHandler)
        // Without this movement method, links in the spanned text would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun chooseDismissFlow(): Observable<out Any> {
        // Read at the moment of each tap, so it reflects the latest stored consent.
        return if (privacyStorage.isPrivacyAccepted) {
            requestPrivacyDeletion()
        } else {
            createDismissObservable()
        }
    }

    private fun requestPrivacyDeletion(): Observable<out Any> {
        // Both the LGPD and the general PRIVACY keys are sent in one comma-separated string, such
        // as "k1,k2" for the two `key()` values.
        val privacyNames = listOf(ConsentType.LGPD, ConsentType.PRIVACY)
        val metadataForDeletion = privacyNames.joinToString(",") { it.key() }
        // The request and `handlePrivacyResponse` run on the io scheduler; the later steps run on
        // the main thread. Progress is shown on subscribe and cancelled in `doFinally` on success,
        // error or disposal. An error shows a toast and is swallowed into an empty stream, so the
        // outer decline subscription, which has no error handler, is never ended by it.
        return GarlaVelPrivacyRequest.Privacy
            .deletePrivacyWithPermissions(metadataForDeletion)
            .flatMap(this::handlePrivacyResponse)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { cancelProgress() }
            .doOnNext { dismissAllowingStateLoss() }
            .doOnError { showConnectionError() }
            .onErrorResumeNext { _ -> Observable.empty() }
    }

    /**
     * The response body is ignored. The local cache is cleared on the io thread and one `Unit`
     * item is emitted, which is what triggers the dismiss downstream.
     */
    private fun handlePrivacyResponse(restResponse: RestResponse<*>): ObservableSource<out Any> {
        return Observable.fromCallable {
            clearLocalPrivacy()
        }
    }

    private fun clearLocalPrivacy() {
        PrivacyCacheCleaner.clearPrivacyStatusUrl()
    }

    private fun showProgress() {
        progressController.show()
    }

    private fun cancelProgress() {
        progressController.cancel()
    }

    private fun onAgreeSuccess() {
        privacyCallbacks.onAgree(privacy)
    }

    private fun showConnectionError() {
        ErrorTracker.getDataLogger()
            .showToast(context, R.string.error_connection_general, 0)
    }

    /**
     * Consent is reported before the dismiss, so the callbacks see it while the dialog is still
     * attached.
     */
    private fun acceptAndDismiss() {
        privacyCallbacks.onAgree(privacy)
        dismissAllowingStateLoss()
    }

    private fun onDontAgree() {
        privacyCallbacks.onDecline(privacy)
    }

    private fun onMoreInfo() {
        privacyCallbacks.onMoreInfo(privacy)
    }

    private fun createDismissObservable(): Observable<out Any> {
        // Emits no items and only completes when "got it" is pressed. Disposing the stream,
        // through `switchMap` or the disposables, dismisses the alert.
        return Observable.create<Any> { observableEmitter ->
            val alertDialog = buildAgreeDialog { observableEmitter.onComplete() }
            observableEmitter.setCancellable { alertDialog.dismiss() }
            alertDialog.show()
        }
    }

    /**
     * Only builds the dialog; the caller shows it, so the cancellable can be registered first.
     */
    private fun buildAgreeDialog(onComplete: () -> Unit): AlertDialog {
        return ClickableAlertDialogBuilder(requireActivity())
            .setTitle(R.string.lgpd_please_agree_dialog_title)
            .setMessage(R.string.lgpd_please_agree_dialog_text)
            .setPositiveButton(R.string.privacy_policy_popup_got_it) { _, _ -> onComplete() }
            .create()
    }
}
