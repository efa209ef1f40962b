package ads.banner.report

import android.app.Activity
import android.content.Intent
import mobi.garlavel.ads.report.AdReportParcelableData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A banner report opens the feedback screen in ads-issue mode, one report at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdReportManagerTest {

    @Test
    @Suppress("DEPRECATION")
    fun reportOpensFeedbackScreenOnceUntilItsResultComesBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = AdReportManager(activity)

        manager.reportAd("/cache/banner.jpg", ExtraInfo.BANNER)
        manager.reportAd("/cache/other.jpg", ExtraInfo.BANNER)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AdReportManager.REQUEST_CODE_AD_REPORT, started.requestCode)
        assertEquals("com.common.support.FeedbackActivity", started.intent.component?.className)
        assertEquals("ads_issue", started.intent.action)
        val report = started.intent.getParcelableArrayListExtra<AdReportParcelableData>("ADS_REPORT_DATA")!!.single()
        assertEquals("banner", report.adType)
        assertEquals("/cache/banner.jpg", report.adScreenshot)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        manager.handleActivityResult(AdReportManager.REQUEST_CODE_AD_REPORT, Activity.RESULT_OK, Intent())
        manager.reportAd("/cache/next.jpg", ExtraInfo.BANNER)

        assertEquals(AdReportManager.REQUEST_CODE_AD_REPORT, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
