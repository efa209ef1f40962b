/*
 * Inspects each response passing through this OkHttp interceptor for the inst header and forwards
 * its parsed level and reason to RiskStore. Gson is only resolved when the header is present.
 * Malformed JSON is logged, and the response is still returned unchanged.
 */
package mobi.garlavel.rest.risk

import dagger.Lazy
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import risk.RiskStore

/**
 * Example of header 'inst':
 *
 * {
 *     "risk": {
 *         "level": 3,
 *         "reason": "auth"
 *     }
 * }
 */
class RiskInterceptor(private val riskController: RiskStore,
                      private val lazyGson: Lazy<Gson>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The request goes out unmodified, and only the response is inspected once it comes back.
        val response = chain.proceed(chain.request())
        updateRiskInfo(response)
        return response
    }

    private fun updateRiskInfo(response: Response) {
        val headerValue: String? = response.header(RISK_HEADER_NAME)

        if (headerValue != null) {
            try {
                // For the example above, this results in updateRisk(3, "auth").
                val riskHeader = lazyGson.get().fromJson(headerValue, RiskHeader::class.java)

                riskController.updateRisk(riskHeader.risk.level, riskHeader.risk.reason)
            } catch (ignoredException: JsonSyntaxException) {
                Logger.logException(ignoredException)
            }
        }
    }

    private companion object {
        const val RISK_HEADER_NAME = "inst"
    }
}
