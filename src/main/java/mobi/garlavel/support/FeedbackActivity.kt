/*
 * Collects a feedback report (contact email, topic, optional ads reason and description) and sends
 * it with GarlaVelRestRequest.App.feedback. onCreate picks a mode from the intent action. Three
 * actions fix the topic and prefill the email for signed-in users, and any other action lets the
 * user pick a topic from a dialog. Submit is enabled only when the email validates and
 * reportStatus is NONE: the fixed modes set that at once, while the free mode sets it when a topic
 * is picked. The shared feedbackCallback shows progress on start, closes the screen on success and
 * dismisses progress on finish. Ad report files collected in ads mode are deleted when the
 * finishing activity is destroyed.
 */
package mobi.garlavel.support

import adreport.AdReport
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
import appinfo.AppVersion
import compat.SdkVersions
import delegates.Lazies
import kotlin.text.l_2
import mobi.garlavel.R
import mobi.garlavel.ads.report.AdReportParcelableData
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.profile.EmailActionActivity
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.social.auth.AuthManager
import snackbar.SnackbarHelper
import validation.EmailValidator
import java.io.File

/**
 * Sending feedback/report screen.
 */
class FeedbackActivity : EmailActionActivity() {
    override val titleResId: Int
        get() = R.string.string_settings_item_send_feedback

    private var topicView: TextView? = null
    private var topicRow: View? = null
    private var adsReasonView: TextView? = null
    private var descriptionInput: EditText? = null
    /**
     * Index of the topic picked in free mode; it starts at 0, so issueKey is
     * "technical_difficulties" until the user picks another.
     */
    private var reasonIndex = 0
    /**
     * Index into adsReasonKeys and adsReasonLabels, reset to 0 each time the ads reason view is
     * set up.
     */
    private var adsReasonIndex = 0
    private var selectedIssue: String? = null
    /**
     * Set by the fixed-topic modes; it switches issueKey to selectedIssue and lets onDestroy
     * delete report files.
     */
    private var hasPresetIssue = false
    /**
     * Sent with the feedback; it stays null outside ads mode.
     */
    private var adReports: MutableList<AdReport>? = null
    private var reportFiles: MutableSet<File>? = null

    /**
     * A dialog index chosen from these labels is used to read reasonKeys, so this resource array
     * is read as listing topics in the same order.
     */
    private val reasonLabels by Lazies.create {
        resources.getStringArray(R.array.reason_topics)
    }

    private val adsReasonLabels by Lazies.create {
        resources.getStringArray(R.array.reason_ads)
    }

    private val reasonKeys: Array<String> = arrayOf(
        "technical_difficulties",
        "targeted_abuse",
        "nudity",
        "underage",
        "gore/death",
        "copyright",
        "spam",
        "other"
    )

    private val adsReasonKeys = arrayOf(
        "inappropriate_content",
        "auto_redirect_to_store",
        "auto_playing_sound",
        "in_banner_video",
        "annoying_ads",
        "other"
    )

    /**
     * Starts as NULL so submit stays disabled until a mode or a topic choice sets it to NONE.
     */
    private var reportStatus: EmailValidator.Error = EmailValidator.Error.NULL
    private val issueKey: String?
        get() = if (hasPresetIssue) {
            selectedIssue
        } else {
            reasonKeys[reasonIndex]
        }

    /**
     * Non-null only in a fixed mode whose issue is "ads_issue"; for example,
     * "subscribers_feedback" gives null.
     */
    private val subIssueKey: String?
        get() = if (hasPresetIssue) {
            adsReasonKey
        } else {
            null
        }

    private val adsReasonKey: String?
        get() = if ("ads_issue" != selectedIssue) {
            null
        } else {
            adsReasonKeys[adsReasonIndex]
        }

    /**
     * Empty when signed out, which skips the email prefill in the setup methods.
     */
    private val userEmail: String
        get() {
            val auth = AuthManager.getSession()
            return if (auth.isAuthorized) {
                auth.email
            } else {
                ""
            }
        }

    private val userId: String?
        get() {
            val auth = AuthManager.getSession()
            return if (auth.isAuthorized) {
                auth.userId
            } else {
                null
            }
        }

    private fun dismissProgress() {
        // Finds the progress dialog by tag; nothing happens if it isn't shown.
        val progressDialog = supportFragmentManager.findFragmentByTag("dialog.progress") as? DialogFragment
        progressDialog?.dismiss()
    }

    /**
     * Resets the reason to the first entry. Both a click and gaining focus open the picker, so
     * keyboard navigation also reaches it.
     */
    private fun setupAdsReasonView() {
        adsReasonIndex = 0
        adsReasonView!!.text = adsReasonLabels[0]
        val listener = DialogInterface.OnClickListener { dialog, which ->
            adsReasonView!!.text = adsReasonLabels[which]
            adsReasonIndex = which
            updateSubmitButton()
            dialog.dismiss()
        }

        adsReasonView!!.setOnClickListener { _ ->
            showChoiceDialog(R.string.reason_topic_title, adsReasonLabels, listener)
        }
        adsReasonView!!.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showChoiceDialog(R.string.reason_don_text, adsReasonLabels, listener)
            }
        }
        // Only the ads mode calls this, so only that mode makes this row visible.
        topicRow!!.visibility = View.VISIBLE
    }

    private fun setupAdsReport(intent: Intent) {
        adReports = ArrayList()
        reportFiles = ArraySet()
        // API 33 and later use the typed overload; older versions use the untyped one.
        val reportDataList = if (SdkVersions.isAtLeastTiramisu()) {
            intent.getParcelableArrayListExtra("ADS_REPORT_DATA", AdReportParcelableData::class.java)
        } else {
            intent.getParcelableArrayListExtra<AdReportParcelableData>("ADS_REPORT_DATA")
        }
        // Each parcel becomes an AdReport, and reports without a file add nothing to reportFiles;
        // the set keeps a shared file only once.
        for (i in reportDataList!!) {
            val report = AdReport(i)
            adReports!!.add(report)
            val file = report.file
            if (file != null) {
                reportFiles!!.add(file)
            }
        }
        // Marks the report as complete so only the email decides whether submit is enabled.
        reportStatus = EmailValidator.Error.NONE
        hasPresetIssue = true
        selectedIssue = "ads_issue"
        topicView!!.setText(R.string.support_type_ads)
        // The topic is fixed for this mode, so the picker view is disabled.
        topicView!!.isEnabled = false
        val email: String = userEmail
        // With a known email, the description gets focus because the user has nothing left to type
        // in the email field.
        if (!TextUtils.isEmpty(email)) {
            valueInput!!.setText(email)
            descriptionInput!!.requestFocus()
        }
        setupAdsReasonView()
    }

    /**
     * Fixes the topic to "subscribers_feedback"; it sends no sub-issue and no ad reports.
     */
    private fun setupSubscribersFeedback() {
        reportStatus = EmailValidator.Error.NONE

        hasPresetIssue = true
        selectedIssue = "subscribers_feedback"
        topicView!!.setText(R.string.support_type_subscribers_feedback)
        topicView!!.isEnabled = false
        val email = userEmail
        if (!TextUtils.isEmpty(email)) {
            valueInput!!.setText(email)
            descriptionInput!!.requestFocus()
        }
    }

    /**
     * Same as setupSubscribersFeedback but with the "subscription_improvements" topic.
     */
    private fun setupSubscriptionImprovements() {
        reportStatus = EmailValidator.Error.NONE

        hasPresetIssue = true
        selectedIssue = "subscription_improvements"
        topicView!!.setText(R.string.support_type_subscription)
        topicView!!.isEnabled = false
        val email = userEmail
        if (!TextUtils.isEmpty(email)) {
            valueInput!!.setText(email)
            descriptionInput!!.requestFocus()
        }
    }

    private fun onFeedbackSent() {
        SnackbarHelper.getInstance().show(this, R.string.support_response_toast)
        // Only ads mode reports RESULT_OK to the caller; other modes finish with the default
        // result.
        if ("ads_issue" == selectedIssue) {
            setResult(RESULT_OK)
        }
        finish()
    }

    private fun sendFeedback() {
        // Skips the send while a request with the same tag is still running, so repeated taps send
        // once.
        if (!isRequestRunning("rest.feedback")) {
            GarlaVelRestRequest.App.feedback(
                this,
                "rest.feedback",
                valueInput!!.text.toString(),
                issueKey,
                subIssueKey,
                descriptionInput!!.text.toString(),
                deviceInfo,
                osVersion,
                appVersion,
                userId,
                adReports,
                feedbackCallback
            )
        }
    }

    private fun showChoiceDialog(
        title: Int, array: Array<String>, onClickListener: DialogInterface.OnClickListener
    ) {
        // Hides the keyboard first so it doesn't cover the dialog list.
        getKeyboardController().hideKeyboard(currentFocus)
        val dialog = AlertDialog.Builder(this).apply {
            setTitle(title)
            setItems(array, onClickListener)
        }.create()
        dialog.show()
    }

    private fun showProgress() {
        val progressDialog = supportFragmentManager.findFragmentByTag("dialog.progress") as? DialogFragment
        // Keeps at most one progress dialog under this tag.
        if (progressDialog == null) {
            // The progress fragment gets the request handler and the "rest.feedback" tag, tying it
            // to this request.
            val progressFragment = IndeterminateProgressFragment.newInstance(getRequestHandler(), "rest.feedback")
            progressFragment.show(supportFragmentManager, "dialog.progress")
        }
    }

    private fun deleteReportFiles() {
        val files = reportFiles
        if (files != null) {
            for (file in files) {
                file.delete()
            }
            // Cleared so a later call deletes nothing twice.
            reportFiles = null
        }
    }

    override fun updateSubmitButton() {
        // Both must be NONE, e.g. a valid email with reportStatus still NULL keeps submit
        // disabled.
        setSubmitEnabled(getEmailError() == EmailValidator.Error.NONE && reportStatus == EmailValidator.Error.NONE)
    }

    override fun setContentLayout() {
        this.setContentView(R.layout.screen_support)
    }

    override fun onSubmit() {
        sendFeedback()
        getKeyboardController().hideKeyboard(currentFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topicView = findViewById(R.id.support_topic)
        topicRow = findViewById(R.id.support_topic_row)
        adsReasonView = findViewById(R.id.support_ads_reason)
        descriptionInput = findViewById(R.id.support_description)
        setSubmitText(getString(R.string.common_send))
        setSubmitEnabled(false)
        setToolbarTitle(titleResId)
        // The intent action selects the mode; a null action or any other action falls through to
        // the free topic picker.
        if (intent.action != null && l_2.A(
                intent.action, "subscription_improvements"
            )
        ) {
            setupSubscriptionImprovements()
        } else if (intent.action != null && l_2.A(
                intent.action, "subscribers_feedback"
            )
        ) {
            setupSubscribersFeedback()
        } else if (intent.action != null && l_2.A(intent.action, "ads_issue")) {
            setupAdsReport(intent)
        } else {
            // Picking a topic stores its index and marks the report complete, which enables submit
            // if the email is already valid.
            val listener = DialogInterface.OnClickListener { dialog, which ->
                topicView!!.text = reasonLabels[which]
                reasonIndex = which
                reportStatus = EmailValidator.Error.NONE
                updateSubmitButton()
                dialog.dismiss()
            }

            topicView!!.setOnClickListener { _ ->
                showChoiceDialog(R.string.reason_topic_title, reasonLabels, listener)
            }
            topicView!!.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showChoiceDialog(R.string.reason_topic_title, reasonLabels, listener)
                }
            }
        }
    }

    override fun onDestroy() {
        // isFinishing is false on configuration changes, so files survive recreation and are
        // removed only when the screen really closes.
        if (isFinishing && hasPresetIssue) {
            deleteReportFiles()
        }
        // Drops view references so they aren't held past destruction.
        topicView = null
        topicRow = null
        adsReasonView = null
        descriptionInput = null
        super.onDestroy()
    }

    companion object FeedbackActivityCompanion {
        /**
         * Built once per process, e.g. manufacturer, model and product joined by spaces.
         */
        private val deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT
        private val osVersion = Build.VERSION.RELEASE
        /**
         * The version name with a fixed build number appended in parentheses.
         */
        private val appVersion = AppVersion.versionName() + " (1182072)"

        /**
         * One callback shared by every instance; it receives the activity as an argument on each
         * call instead of holding it.
         */
        private val feedbackCallback: GarlaVelRestCallback<Void?, FeedbackActivity> =
            object : FailoverGarlaVelRestCallback<Void?, FeedbackActivity>() {
                override fun onStart(parent: FeedbackActivity) {
                    super.onStart(parent)
                    parent.showProgress()
                }

                override fun onSuccessResponse(
                    target: FeedbackActivity,
                    status: Int,
                    response: RestResponse<Void?>
                ) {
                    super.onSuccessResponse(target, status, response)
                    // Shows the confirmation and closes the screen.
                    target.onFeedbackSent()
                }

                override fun onFinish(parent: FeedbackActivity) {
                    super.onFinish(parent)
                    // Runs after success or failure, so the progress dialog is always dismissed.
                    parent.dismissProgress()
                }
            }
    }
}
