/*
 * Sends a network-error event with the full request URL when the response code falls in the
 * configured error range, then returns the response unchanged.
 */
package mobi.garlavel.rest.logging

import id.ErrorCodes
import app.analytics4.AnalyticsEventSender
import okhttp3.Interceptor
import okhttp3.Response

class ServerErrorLogInterceptor(private val innerEventsTracker: AnalyticsEventSender) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val range = ErrorCodes.settings.errorRange()
        // Both bounds are inclusive.
        if (response.code in range.first..range.last) {
            innerEventsTracker.trackNetError(request.url.toString())
        }
        return response
    }
}
