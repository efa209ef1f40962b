package crashes

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender
import mobi.garlavel.analytics.logs.events.custom.CrashData
import mobi.garlavel.analytics.logs.events.custom.CrashType

/**
 * Turns a collected crash into its analytics event: an ANR goes out as the ANR event, a native
 * crash as the app-crashed report.
 */
class AppCrashedEventsProcessor @Inject constructor(private val analyticsEventSender: AnalyticsEventSender) {

    fun process(crashData: CrashData) {
        when (crashData.crashType) {
            CrashType.ANR -> analyticsEventSender.trackAppCrash(crashData)
            CrashType.Native -> analyticsEventSender.trackAppCrashReport(crashData)
        }
    }
}
