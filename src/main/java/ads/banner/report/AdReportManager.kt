package ads.banner.report

import android.app.Activity
import android.content.Intent
import mobi.garlavel.ads.report.AdReportParcelableData
import javax.inject.Inject

/**
 * Sends a user's ad report through the feedback screen (com.common.support.FeedbackActivity) in its
 * ads-issue mode, with the ad's screenshot attached. Only one report is open at a time: a report made
 * while the feedback screen is still open is dropped, until the screen's result comes back through
 * [handleActivityResult].
 */
class AdReportManager @Inject constructor(private val activity: Activity) {

    private var isReportOpen = false

    @Suppress("DEPRECATION")
    fun reportAd(screenshotPath: String?, adType: ExtraInfo) {
        if (isReportOpen) return
        isReportOpen = true
        val report = AdReportParcelableData(adType.name.lowercase(), STATUS_SHOWN, null, null, screenshotPath)
        // Named by class name: the feedback screen reads these two keys (action and extra) itself.
        val intent = Intent(ADS_ISSUE_ACTION)
            .setClassName(activity, FEEDBACK_ACTIVITY)
            .putParcelableArrayListExtra(ADS_REPORT_DATA, arrayListOf(report))
        activity.startActivityForResult(intent, REQUEST_CODE_AD_REPORT)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_AD_REPORT) isReportOpen = false
    }

    companion object {
        const val REQUEST_CODE_AD_REPORT = 0xAD1
        private const val FEEDBACK_ACTIVITY = "com.common.support.FeedbackActivity"
        private const val ADS_ISSUE_ACTION = "ads_issue"
        private const val ADS_REPORT_DATA = "ADS_REPORT_DATA"
        private const val STATUS_SHOWN = "shown"
    }
}
