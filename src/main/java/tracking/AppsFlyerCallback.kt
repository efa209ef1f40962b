/*
 * Reports the outcome of a tracking run as an Appsflyer_Tracking analytics event whose result
 * parameter is "true" on success and "false" on error. Start, cancel, skip and finish send
 * nothing.
 */
package tracking

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsWrapper
import app.attribution.ResultCode2 as ResultCode

class AppsFlyerCallback : TrackingCallback {
    private fun reportResult(success: Boolean) {
        val event = AnalyticsEvent("Appsflyer_Tracking")
        event.params.putString("result", success.toString())
        AnalyticsWrapper.track(event)
    }

    override fun onStart() {}

    override fun onSuccess() {
        reportResult(true)
    }

    override fun onCancel() {}

    override fun onSkip() {}

    override fun onError(error: ResultCode?) {
        reportResult(false)
    }

    override fun onFinish() {}
}
