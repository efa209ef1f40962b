/*
 * Collects a feedback form (email, claim type, optional ad-issue subtype and description), posts
 * it through a REST call and shows a progress dialog while the call runs. The intent action picks
 * the mode. Actions containing one of three preset keys fix the type and prefill the signed-in
 * user's email, and any other action lets the user pick a claim type from a dialog. The ads mode
 * also reads ad report data from the intent, keeps the files those reports carry and deletes them
 * when the activity finishes. The submit action stays disabled until both the email state and
 * reportSource are NONE.
 */
package com.common.support

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArraySet
import androidx.fragment.app.DialogFragment
import adreport.AdReportItem
import auth.AuthSessionManager
import co.briroto.x.R
import app.util2.lazyNone
import java.io.File
import mobi.garlavel.ads.report.AdReportParcelableData
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.profile.EmailActionActivity
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import app.androidutil.AndroidVersion
import app.errorreport.ErrorTracker
import validation.EmailValidator.ValidationError.NONE
import validation.EmailValidator.ValidationError.NULL
import app.info.AppVersion

class FeedbackActivity : EmailActionActivity() {

    /**
     * View references are bound in onCreate and cleared in onDestroy, so the !! uses elsewhere
     * rely on being called between those two points.
     */
    private var claimView: TextView? = null
    private var claimSubtypeLayout: View? = null
    private var claimSubtypeView: TextView? = null
    private var descriptionView: EditText? = null

    /**
     * Positions chosen in the claim and ad-issue dialogs index both the display arrays and the
     * matching id arrays, so each pair must keep the same length and order.
     */
    private var claimIndex = 0
    private var claimSubtypeIndex = 0

    /**
     * feedbackType is set only by the preset setups, and isPresetType then makes getFeedbackType
     * use it instead of claimValues.
     */
    private var feedbackType: String? = null
    private var isPresetType = false
    /**
     * Created only in ads mode and null otherwise, so the request carries a null report list in
     * every other mode.
     */
    private var adsReports: MutableList<AdReportItem>? = null
    private var attachedFiles: MutableSet<File>? = null

    private val claimOptions = lazyNone { loadClaimOptions(this) }
    private val adsIssueOptions = lazyNone { loadAdsIssueOptions(this) }

    /**
     * Ids sent to the backend, in the order of [claimOptions].
     */
    private val claimValues = arrayOf(
        "technical_difficulties",
        "targeted_abuse",
        "nudity",
        "underage",
        "gore/death",
        "copyright",
        "spam",
        "other"
    )

    /**
     * Ids sent to the backend, in the order of [adsIssueOptions].
     */
    private val adsIssueValues = arrayOf(
        "inappropriate_content",
        "auto_redirect_to_store",
        "auto_playing_sound",
        "in_banner_video",
        "annoying_ads",
        "other"
    )

    /**
     * Starts as NULL so that, in free-choice mode, the submit action stays disabled until a claim
     * is picked. Picking a claim or entering a preset mode sets it to NONE.
     */
    private var reportSource = NULL

    override fun getMessageTextResId(): Int =
        R.string.profile_settings_reset_password_dialog_description

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        claimView = findViewById(R.id.claim)
        claimSubtypeLayout = findViewById(R.id.claimSubtypeLayout)
        claimSubtypeView = findViewById(R.id.claimSubtype)
        descriptionView = findViewById(R.id.description)

        setMessageText(getString(R.string.messenger_chat_sharing_popup_submit))
        setActionEnabled(false)
        setMessageResId(getMessageTextResId())

        // Matching uses contains, so any action string that includes a key selects that mode,
        // checked in this order. Each preset returns early, which leaves the claim picker
        // listeners unattached.
        if (intent.action != null && intent.action!!.contains(SUBSCRIPTION_IMPROVEMENTS)) {
            setupSubscriptionImprovements()
            return
        } else if (intent.action != null && intent.action!!.contains(SUBSCRIBERS_FEEDBACK)) {
            setupSubscribersFeedback()
            return
        } else if (intent.action != null && intent.action!!.contains(ADS_ISSUE)) {
            setupAdsIssue(intent)
            return
        }

        // let the user pick the claim type
        val claimItemListener = DialogInterface.OnClickListener { dialog, which ->
            claimView!!.text = getClaimOptions()[which]
            claimIndex = which
            reportSource = NONE
            updateActionState()

            dialog.dismiss()
        }

        claimView!!.setOnClickListener {
            showOptionsDialog(
                R.string.feedback_type_of_claim_placeholder,
                getClaimOptions(),
                claimItemListener
            )
        }
        // Opening the dialog on focus as well covers reaching the field by keyboard navigation,
        // not only by tapping.
        claimView!!.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    showOptionsDialog(
                        R.string.feedback_type_of_claim_placeholder,
                        getClaimOptions(),
                        claimItemListener
                    )
                }
            }
    }

    override fun onDestroy() {
        // Files are deleted only when the activity is finishing in a preset mode. A configuration
        // change keeps them, since the recreated activity reads the same intent again. Non-ads
        // presets have a null attachedFiles, so nothing is deleted for them.
        if (isFinishing && isPresetType) {
            deleteAttachments()
        }
        claimView = null
        claimSubtypeLayout = null
        claimSubtypeView = null
        descriptionView = null
        super.onDestroy()
    }

    override fun updateActionState() {
        // emailState comes from the parent class, and both checks must pass.
        setActionEnabled(emailState == NONE && reportSource == NONE)
    }

    override fun setupContentView() {
        setContentView(R.layout.feedback)
    }

    override fun onActionClicked() {
        sendFeedback()
        keyboardController.hide(currentFocus)
    }

    private fun setupSubscriptionImprovements() {
        reportSource = NONE
        isPresetType = true
        feedbackType = SUBSCRIPTION_IMPROVEMENTS
        claimView!!.setText(R.string.feedback_type_of_claim_item_subscription_improvements)
        claimView!!.isEnabled = false

        // The email is prefilled only for a valid session. An empty string leaves both the email
        // field and the focus unchanged.
        getUserEmail().let {
            if (!TextUtils.isEmpty(it)) {
                emailInput!!.setText(it)
                descriptionView!!.requestFocus()
            }
        }
    }

    private fun setupSubscribersFeedback() {
        reportSource = NONE
        isPresetType = true
        feedbackType = SUBSCRIBERS_FEEDBACK
        claimView!!.setText(R.string.feedback_type_of_claim_item_subscribers_feedback)
        claimView!!.isEnabled = false

        getUserEmail().let {
            if (!TextUtils.isEmpty(it)) {
                emailInput!!.setText(it)
                descriptionView!!.requestFocus()
            }
        }
    }

    private fun setupAdsIssue(intent: Intent) {
        adsReports = mutableListOf()
        attachedFiles = ArraySet()

        // The typed getParcelableArrayListExtra overload exists from Android 13, and older
        // versions use the untyped one.
        val reportDataList = if (AndroidVersion.isAndroid13OrHigher()) {
            intent.getParcelableArrayListExtra(ADS_REPORT_DATA, AdReportParcelableData::class.java)
        } else {
            intent.getParcelableArrayListExtra<AdReportParcelableData>(ADS_REPORT_DATA)
        }

        // Every report becomes an AdReportItem in adsReports. Only reports with a non-null file
        // add it to attachedFiles, and the set drops duplicate files. A missing extra throws here.
        reportDataList!!.forEach {
            AdReportItem(it)
                .also(adsReports!!::add)
                .file
                ?.let(attachedFiles!!::add)
        }

        reportSource = NONE
        isPresetType = true
        feedbackType = ADS_ISSUE
        claimView!!.setText(R.string.feedback_type_of_claim_ads_issues)
        claimView!!.isEnabled = false

        getUserEmail().let {
            if (!TextUtils.isEmpty(it)) {
                emailInput!!.setText(it)
                descriptionView!!.requestFocus()
            }
        }

        // Ads mode is the only one that shows and wires up the subtype picker.
        setupClaimSubtype()
    }

    private fun setupClaimSubtype() {
        // Defaults to the first ad-issue option, so a subtype is sent even if the user never opens
        // the picker.
        claimSubtypeIndex = 0
        claimSubtypeView!!.text = getAdsIssueOptions()[0]
        val adsIssueItemListener = DialogInterface.OnClickListener { dialog, which ->
            claimSubtypeView!!.text = getAdsIssueOptions()[which]
            claimSubtypeIndex = which
            updateActionState()
            dialog.dismiss()
        }

        claimSubtypeView!!.setOnClickListener {
            showOptionsDialog(
                R.string.feedback_type_of_ad_issue_placeholder,
                getAdsIssueOptions(),
                adsIssueItemListener
            )
        }
        claimSubtypeView!!.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    showOptionsDialog(
                        R.string.feedback_type_of_ad_issue_placeholder,
                        getAdsIssueOptions(),
                        adsIssueItemListener
                    )
                }
            }

        claimSubtypeLayout!!.visibility = View.VISIBLE
    }

    private fun onFeedbackSent() {
        ErrorTracker.getDataLogger().show(this,
            R.string.feedback_message_send_successful
        )
        // Only ads mode reports RESULT_OK to the caller, and the other modes finish with the
        // default result.
        if (ADS_ISSUE == feedbackType) {
            setResult(RESULT_OK)
        }
        finish()
    }

    private fun sendFeedback() {
        // Skips a second request while one with the same tag is still running, for example after a
        // double tap.
        if (isTaskRunning(REQUEST_FEEDBACK_CALL_TAG)) {
            return
        }

        val email = emailInput!!.text.toString()
        val description = descriptionView!!.text.toString()

        // The device, OS and app version strings are computed once in the companion, and the
        // callback receives this activity as the target of its hooks.
        GarlaVelRestRequest.App.feedback(
            this,
            REQUEST_FEEDBACK_CALL_TAG,
            email,
            getFeedbackType(),
            getFeedbackSubtype(),
            description,
            sDeviceInfo,
            sOSVersion,
            sAppVersion,
            getFeedbackUserId(),
            adsReports,
            sFeedbackCallback
        )
    }

    private fun getFeedbackType(): String? {
        // Preset modes send their fixed key. Otherwise the id at claimIndex is sent, so index 0
        // gives "technical_difficulties".
        return if (isPresetType) feedbackType else claimValues[claimIndex]
    }

    private fun getFeedbackSubtype(): String? {
        // Only ads mode yields a subtype, because getAdsIssueValue returns null for the other
        // presets and free-choice mode sends null directly.
        return if (isPresetType) getAdsIssueValue() else null
    }

    private fun getClaimOptions() = claimOptions.value

    private fun getAdsIssueOptions() = adsIssueOptions.value

    private fun getAdsIssueValue() =
        if (feedbackType == ADS_ISSUE) adsIssueValues[claimSubtypeIndex] else null

    private fun getUserEmail(): String {
        AuthSessionManager.getSessionHolder().let {
            // An invalid session gives an empty string, which the setup methods treat as no email
            // to prefill.
            return if (it.isSessionValid) it.email else ""
        }
    }

    private fun getFeedbackUserId(): String? {
        AuthSessionManager.getSessionHolder().let {
            // The user id sent is the session nick, or null when there is no valid session.
            return if (it.isSessionValid) it.nick else null
        }
    }

    private fun showOptionsDialog(
        title: Int,
        options: Array<String>,
        listener: DialogInterface.OnClickListener
    ) {
        // Hides the keyboard first so it does not cover the option list.
        keyboardController.hide(currentFocus)
        AlertDialog.Builder(this@FeedbackActivity).also {
            it.setTitle(title)
            it.setItems(options, listener)
        }.create().show()
    }

    private fun showProgress() {
        // Looks up the dialog by tag so a repeated onStart does not stack a second progress
        // dialog. The fragment receives the call handler and the request tag.
        val existentFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PROGRESS) as? DialogFragment
        if (existentFragment == null) {
            IndeterminateProgressFragment.newInstance(
                getCallHandler(),
                REQUEST_FEEDBACK_CALL_TAG
            ).show(supportFragmentManager, FRAGMENT_TAG_PROGRESS)
        }
    }

    private fun dismissProgress() {
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PROGRESS) as? DialogFragment)?.dismiss()
    }

    private fun deleteAttachments() {
        // Clears the field after deleting, so a later call does nothing.
        attachedFiles?.apply {
            forEach {
                it.delete()
            }
            attachedFiles = null
        }
    }

    companion object {
        private const val REQUEST_FEEDBACK_CALL_TAG = "rest.feedback"
        private const val FRAGMENT_TAG_PROGRESS = "dialog.progress"
        private const val SUBSCRIPTION_IMPROVEMENTS = "subscription_improvements"
        private const val SUBSCRIBERS_FEEDBACK = "subscribers_feedback"
        private const val ADS_ISSUE = "ads_issue"
        private const val ADS_REPORT_DATA = "ADS_REPORT_DATA"

        /**
         * Read from Build once per process and shared by every request.
         */
        private val sDeviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT
        private val sOSVersion = Build.VERSION.RELEASE
        private val sAppVersion = AppVersion.platformVersionName +
            " (1220033)"

        /**
         * One callback object is shared by all instances and reaches the activity only through the
         * target argument passed to each hook. onStart and onFinish bracket the call with the
         * progress dialog, and only a successful response closes the screen.
         */
        private val sFeedbackCallback: GarlaVelRestCallback<Void, FeedbackActivity> =
            object : FailoverGarlaVelRestCallback<Void, FeedbackActivity>() {
                override fun onStart(target: FeedbackActivity) {
                    super.onStart(target)
                    target.showProgress()
                }

                override fun onFinish(target: FeedbackActivity) {
                    super.onFinish(target)
                    target.dismissProgress()
                }

                override fun onSuccessResponse(
                    target: FeedbackActivity,
                    status: Int,
                    data: RestResponse<Void>
                ) {
                    super.onSuccessResponse(target, status, data)
                    target.onFeedbackSent()
                }
            }

        private fun loadAdsIssueOptions(context: Context): Array<String> =
            context.resources.getStringArray(R.array.feedback_ads_issue_types)

        private fun loadClaimOptions(context: Context): Array<String> =
            context.resources.getStringArray(R.array.feedback_claim)
    }
}
