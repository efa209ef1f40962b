/*
 * Runs a support screen as a fragment. onCreateView inflates the layout, finds each button, wires
 * a click handler and sets each button's visibility once from injected flags and static LegalLinks
 * checks. Most handlers log a button name through settingsAnalytics, then open a legal page, the
 * feedback activity, the rate dialog, or a refund or data-deletion fragment. Sharing runs in a
 * loop: the share sheet returns a FeedAction, shareContent builds content and calls
 * LinkBuilder.share with request code 204, and handleActivityResult later sends a share request or
 * shows an error note. The sheet controller is attached in onViewCreated and detached in
 * onDestroyView, where all view references are also cleared.
 */
package mobi.garlavel.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.briroto.x.R
import analytics.NotificationSettingsAnalytics
import app.info.AppVersion
import app.files.ClipboardUtils
import com.common.support.FeedbackActivity
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.errorreport.ErrorTracker
import app.experiments2.FeatureSettings
import talrerel.AppTalreRel
import feed.actions.FeedAction
import app.flags.FeatureFlags
import ads3.InteractorLocator
import javax.inject.Inject
import app.legal.LegalLinks
import mobi.garlavel.main.toolbar.ToolbarFragment
import mobi.garlavel.rate.RateFragment
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.social.share.ShareLinkContent
import mobi.garlavel.support.datadeletion.CreateDataDeletionRequestFragment
import mobi.garlavel.support.datadeletion.mvi.ui.platform.CreateDataDeletionRequestFragment2
import mobi.garlavel.support.refund.SupportRefundFragment
import app.features.profile.PaidSubscriptionCriterion
import social.share.LinkBuilder
import social.share.ShareActionType
import share.sheet.LinkShareView
import app.gif.ToolbarStyler

/**
 * The injected lateinit fields must be set before onCreateView runs, because it reads several of
 * them at once; reading one earlier throws UninitializedPropertyAccessException.
 */
class SupportFragment : ToolbarFragment() {

    @Inject
    lateinit var paidSubscriptionCriterion: PaidSubscriptionCriterion

    @Inject
    lateinit var sharePopupViewController: LinkShareView

    /**
     * Only its dataDeletionRequestFeature is read here, and it decides whether the data-deletion
     * button is shown.
     */
    @Inject
    lateinit var funnyAppFeaturesHelper: FeatureSettings

    @Inject
    lateinit var legalInfoInteractor: LegalLinks

    /**
     * isPrimaryFlag hides the FAQ button and isSecondaryFlag hides the rate button when true.
     */
    @Inject
    lateinit var supportCriterion: FeatureFlags

    /**
     * Its isEnabled chooses which of the two data-deletion fragments openDataDeletion adds.
     */
    @Inject
    lateinit var dataDeletionMviArchCriterion: AppTalreRel

    @Inject
    lateinit var settingsAnalytics: NotificationSettingsAnalytics

    /**
     * These views exist only between onCreateView and onDestroyView. They are nullable so that an
     * id missing from the layout makes findViewById return null, and every ?. call then skips that
     * view.
     */
    private var copyrightView: TextView? = null
    private var faqButton: View? = null
    private var termsButton: View? = null
    private var getSupportButton: View? = null
    private var guidelinesButton: View? = null
    private var privacyButton: View? = null
    private var madeWithFunView: View? = null
    private var requestPrivacyDeletionButton: View? = null
    private var rateButton: View? = null
    private var refundButton: View? = null
    private var shareButton: View? = null

    /**
     * Logs "guidelines" but opens the terms of use through LegalLinks, not a separate guidelines
     * page.
     */
    private fun onGuidelinesClicked(view: View) {
        settingsAnalytics.trackButtonClick("guidelines")

        legalInfoInteractor.openTermsOfUse()
    }

    private fun onTermsClicked(view: View) {
        settingsAnalytics.trackButtonClick("terms_of_service")

        legalInfoInteractor.openTermsOfService()
    }

    private fun onPrivacyClicked(view: View) {
        settingsAnalytics.trackButtonClick("privacy_policy")

        legalInfoInteractor.openPrivacyPolicy()
    }

    private fun onGetSupportClicked(view: View) {
        settingsAnalytics.trackButtonClick("get_support")

        startActivity(Intent(activity, FeedbackActivity::class.java))
    }

    private fun onRateAppClicked(view: View) {
        settingsAnalytics.trackButtonClick("rate_app")

        showRateDialog()
    }

    private fun onRefundClicked(view: View) {
        settingsAnalytics.trackButtonClick("refund")

        // Adds the refund screen on top of this one in the activity's R.id.fragment container. The
        // support screen stays underneath, and no back-stack entry is recorded here.
        // commitAllowingStateLoss lets the commit go through after the activity state was saved,
        // though the change may then be lost on restore.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment, SupportRefundFragment::class.java, null, "SupportRefundFragment")
            .commitAllowingStateLoss()
    }

    private fun onDataDeletionClicked(view: View) {
        settingsAnalytics.trackButtonClick("data_deletion")

        openDataDeletion()
    }

    /**
     * The sheet hands the chosen FeedAction back through this lambda, which then drives
     * shareContent.
     */
    private fun onShareClicked(view: View) {
        sharePopupViewController.showLinkShareSheet { item ->
            onShareItemSelected(item)
        }
    }

    private fun onShareItemSelected(item: FeedAction) {
        shareContent(item)
    }

    /**
     * Shown with childFragmentManager so the dialog belongs to this fragment rather than the
     * activity. The nulls are passed as given to RateFragment.newInstance.
     */
    private fun showRateDialog() {
        val rateDialog = RateFragment.newInstance(
            null,
            getString(R.string.support_group_help_rate_app_dialog_text),
            getString(R.string.general_sure),
            null,
            getString(R.string.general_not_now)
        )

        rateDialog.show(childFragmentManager, TAG)
    }

    /**
     * With the flag on, the fragment manager builds CreateDataDeletionRequestFragment2 from its
     * class with null arguments. With it off, the older fragment is built through newInstance.
     * Each is added with its own tag, so a lookup by one tag never finds the other.
     */
    private fun openDataDeletion() {
        if (dataDeletionMviArchCriterion.isEnabled) {
            requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment,
                    CreateDataDeletionRequestFragment2::class.java,
                    null,
                    "CreateDataDeletionRequestFragment2"
                )
                .commitAllowingStateLoss()
        } else {
            CreateDataDeletionRequestFragment.newInstance().let {
                requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragment, it, "CreateDataDeletionRequestFragment")
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Called when a share comes back as RESULT_CANCELED. Only WHATSAPP, SMS and EMAIL produce a
     * note; any other action, or null, does nothing.
     */
    private fun showShareError(contentAction: FeedAction?) {
        val resources = resources
        when (contentAction) {
            FeedAction.WHATSAPP -> {
                // For WhatsApp the app name comes from a string resource and is put into the
                // generic "client not installed" message.
                val appName = resources.getString(R.string.feed_action_share_via_whatsapp)
                ErrorTracker
                    .getRestLogger()
                    .showNoteMessage(
                        requireView(),
                        resources.getString(R.string.social_nets_error_client_not_installed, appName),
                        0
                    )
            }
            FeedAction.SMS -> ErrorTracker.getRestLogger().showNote(
                requireView(),
                R.string.feed_action_share_no_sms_client_alert,
                0
            )
            FeedAction.EMAIL -> ErrorTracker.getRestLogger().showNote(
                requireView(),
                R.string.feed_action_share_no_email_client_alert,
                0
            )
            else -> Unit
        }
    }

    /**
     * Runs on RESULT_OK. FACEBOOK sends a "post.shares" request with "fb" and TWITTER with "tw";
     * every other action, or null, sends nothing.
     */
    private fun postShare(contentAction: FeedAction?) {
        when (contentAction) {
            FeedAction.FACEBOOK -> GarlaVelRestRequest.App.post<SupportFragment>(this, "post.shares", null, "fb")
            FeedAction.TWITTER -> GarlaVelRestRequest.App.post<SupportFragment>(this, "post.shares", null, "tw")
            else -> Unit
        }
    }

    /**
     * Formats "%s %s?s=%s" from the short text, the web URL and destination's toString(). For
     * example, short text T, URL U and a destination printing as X give "T U?s=X". A null
     * destination prints as "null".
     */
    private fun getShareText(destination: ShareActionType?): String {
        return String.format(
            "%s %s?s=%s",
            getString(R.string.support_share_short_text),
            getString(R.string.support_share_web_url),
            destination
        )
    }

    /**
     * Picks a ShareLinkContent builder per action. Facebook and Messenger get a URL built by
     * LinkBuilder.makeLink, email gets a subject plus text, and the rest get text only. Every
     * branch that shares passes 204, which handleActivityResult matches to react to the result.
     * Actions not listed are ignored.
     */
    private fun shareContent(item: FeedAction) {
        when (item) {
            FeedAction.INTENT_SEND -> {
                val contentBuilder = ShareLinkContent.GenericBuilder()
                contentBuilder.setText(getShareText(ShareActionType.INTENT_SEND))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.FACEBOOK -> {
                val contentBuilder = ShareLinkContent.FacebookBuilder()
                // Facebook is given a link rather than the text from getShareText, tagged with
                // ShareActionType.FACEBOOK.
                contentBuilder.setContentUrl(
                    LinkBuilder.makeLink(
                        getString(R.string.support_share_web_url),
                        ShareActionType.FACEBOOK
                    )
                )
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.TWITTER -> {
                val contentBuilder = ShareLinkContent.TwitterBuilder()
                contentBuilder.setText(getShareText(ShareActionType.TWITTER))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.FACEBOOK_MESSENGER -> {
                val contentBuilder = ShareLinkContent.MessengerBuilder()
                contentBuilder.setContentUrl(
                    LinkBuilder.makeLink(
                        getString(R.string.support_share_web_url),
                        ShareActionType.FBMSG
                    )
                )
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.WHATSAPP -> {
                val contentBuilder = ShareLinkContent.MessageBuilder()
                contentBuilder.setText(getShareText(ShareActionType.WHATSAPP))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.VK -> {
                val contentBuilder = ShareLinkContent.MessageBuilder()
                contentBuilder.setText(getShareText(ShareActionType.VK))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.ODNOKLASSNIKI -> {
                val contentBuilder = ShareLinkContent.MessageBuilder()
                contentBuilder.setText(getShareText(ShareActionType.ODNOKLASSNIKI))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.SMS -> {
                val contentBuilder = ShareLinkContent.MessageBuilder()
                contentBuilder.setText(getShareText(ShareActionType.SMS))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.EMAIL -> {
                val contentBuilder = ShareLinkContent.EmailBuilder()
                // The subject is taken from LinkBuilder using the current activity;
                // requireActivity throws if the fragment is detached.
                contentBuilder.setSubject(LinkBuilder.getEmailSubject(requireActivity()))
                contentBuilder.setText(getShareText(ShareActionType.EMAIL))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            FeedAction.LINKED_IN -> {
                val contentBuilder = ShareLinkContent.MessageBuilder()
                contentBuilder.setText(getShareText(ShareActionType.LINKED_IN))
                LinkBuilder.share(this, item, contentBuilder.build(), 204)
            }
            // Copying does not go through LinkBuilder.share, so no 204 result comes back. The
            // success note is therefore shown here, right after the link is put on the clipboard.
            FeedAction.COPY -> {
                ClipboardUtils.copyToClipboard(
                    requireActivity(),
                    getString(R.string.support_share_short_text),
                    LinkBuilder.makeLink(
                        getString(R.string.support_share_web_url),
                        ShareActionType.COPY_LINK
                    )
                )
                ErrorTracker.getRestLogger().showActivityNote(
                    requireActivity(),
                    R.string.feed_action_copy_link_success_notification,
                    0
                )
            }
            else -> Unit
        }
    }

    private fun onQandAClicked(view: View) {
        settingsAnalytics.trackButtonClick("q_and_a")

        legalInfoInteractor.openSupport()
    }

    /**
     * Dismissing the sheet when the fragment is hidden keeps it from staying on screen over
     * whatever is shown next.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            sharePopupViewController.dismissSheet()
        }
    }

    /**
     * Only request 204 is handled. The share type is read back from the "INTENT_SHARE_TYPE" extra;
     * the nullable cast turns a missing extra into null, which postShare and showShareError both
     * ignore.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 204) {
            val contentAction = data!!.getSerializableExtra("INTENT_SHARE_TYPE") as FeedAction?
            when (resultCode) {
                // Result codes other than OK and CANCELED are ignored.
                Activity.RESULT_OK -> postShare(contentAction)
                Activity.RESULT_CANCELED -> {
                    showShareError(contentAction)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val layout = inflater.inflate(R.layout.support, container, false)

        copyrightView = layout.findViewById(R.id.support_copyright)
        faqButton = layout.findViewById(R.id.support_button_faq)
        termsButton = layout.findViewById(R.id.support_button_terms)
        getSupportButton = layout.findViewById(R.id.support_button_get_support)
        guidelinesButton = layout.findViewById(R.id.support_button_guidelines)
        privacyButton = layout.findViewById(R.id.support_button_privacy)
        madeWithFunView = layout.findViewById(R.id.ivMadeWithFun)
        requestPrivacyDeletionButton = layout.findViewById(R.id.btnRequestPrivacyDeletion)
        rateButton = layout.findViewById(R.id.rate_button)
        refundButton = layout.findViewById(R.id.refund_button)
        shareButton = layout.findViewById(R.id.share_button)

        faqButton?.setOnClickListener { onQandAClicked(it) }
        guidelinesButton?.setOnClickListener { onGuidelinesClicked(it) }
        termsButton?.setOnClickListener { onTermsClicked(it) }
        privacyButton?.setOnClickListener { onPrivacyClicked(it) }
        getSupportButton?.setOnClickListener { onGetSupportClicked(it) }
        rateButton?.setOnClickListener { onRateAppClicked(it) }
        refundButton?.setOnClickListener { onRefundClicked(it) }
        requestPrivacyDeletionButton?.setOnClickListener { onDataDeletionClicked(it) }
        shareButton?.setOnClickListener { onShareClicked(it) }

        // The version string resource is filled with the app version and the fixed literal as its
        // two format arguments.
        copyrightView?.text =
            getString(R.string.support_version_android, AppVersion.appVersion, "1220033")
        copyrightView?.setLineSpacing(0f, 1.2f)
        // GONE removes a hidden button from layout, so no gap is left. These checks run only when
        // the view is created, so a flag change shows on the next onCreateView.
        refundButton?.visibility = if (paidSubscriptionCriterion.isPaidSubscriptionAvailable()) View.VISIBLE else View.GONE
        // The FAQ shows only when both conditions hold. For example, with Q&A available and
        // isPrimaryFlag false it is VISIBLE; if either check fails it is GONE.
        faqButton?.visibility = if (LegalLinks.isQAndAAvailable() && !supportCriterion.isPrimaryFlag) View.VISIBLE else View.GONE

        // The rate button depends on a terms URL being present and isSecondaryFlag being false.
        rateButton?.visibility =
            if (LegalLinks.hasTermsUrl() && !supportCriterion.isSecondaryFlag) View.VISIBLE else View.GONE

        guidelinesButton?.visibility = if (LegalLinks.hasTermsUrl()) View.VISIBLE else View.GONE
        madeWithFunView?.visibility = if (InteractorLocator.getInteractor().isMadeWithFunVisible()) View.VISIBLE else View.GONE
        requestPrivacyDeletionButton?.visibility =
            if (funnyAppFeaturesHelper.dataDeletionRequestFeature.isEnabled) View.VISIBLE else View.GONE
        privacyButton?.visibility = if (LegalLinks.hasPrivacyUrl()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        return layout
    }

    /**
     * Dismisses any open sheet before the fragment is destroyed, in case onVisibilityChanged did
     * not run first.
     */
    override fun onDestroy() {
        sharePopupViewController.dismissSheet()
        super.onDestroy()
    }

    override fun onDestroyView() {
        sharePopupViewController.detach()
        faqButton?.setOnClickListener(null)
        guidelinesButton?.setOnClickListener(null)
        termsButton?.setOnClickListener(null)
        privacyButton?.setOnClickListener(null)
        getSupportButton?.setOnClickListener(null)
        shareButton?.setOnClickListener(null)
        rateButton?.setOnClickListener(null)
        requestPrivacyDeletionButton?.setOnClickListener(null)
        refundButton?.setOnClickListener(null)

        copyrightView = null
        faqButton = null
        termsButton = null
        getSupportButton = null
        guidelinesButton = null
        privacyButton = null
        madeWithFunView = null
        requestPrivacyDeletionButton = null
        rateButton = null
        refundButton = null
        shareButton = null
        super.onDestroyView()
    }

    /**
     * Runs after onCreateView, so the toolbar and view exist when they are styled and when the
     * sheet controller is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarStyler.setupToolbar(context, this, toolbar)
        sharePopupViewController.onAttach()

        // Applies status-bar insets as padding and keyboard and navigation-bar insets as margin to
        // the root view, so content moves clear of the system bars and the on-screen keyboard.
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .margin(windowInsetTypesOf(ime = true, navigationBars = true))
            .applyToView(view)
    }

    companion object {

        /**
         * Resolves to "SupportFragment" and is used as the rate dialog's tag in
         * childFragmentManager.
         */
        private val TAG = SupportFragment::class.java.simpleName
    }
}
