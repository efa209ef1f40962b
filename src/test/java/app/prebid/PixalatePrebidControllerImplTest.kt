/*
 * Builds the prebid controller with a fake antifraud API that answers a given status code and
 * fixed scores. It then records which of requestAdBlockStatus's two callbacks fires. Status 204
 * must lead to onBlocked and 200 to onAllowed.
 */
package app.prebid

import ads.state.UnconfinedStates
import android.telephony.TelephonyManager
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.garlavel.prebid.api.data.AntifraudApi
import mobi.garlavel.prebid.api.data.AntifraudStatusResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response

/** The antifraud verdict decides the ad request: a flagged device (204/206) gets none, a clean one (200/202) does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PixalatePrebidControllerImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = UnconfinedStates
    /**
     * Tracking is ignored; only the callbacks are checked.
     */
    private val tracker = object : AnalyticsTracker {
        override fun trackAntifraudEvent(statusThreshold: Double?, statusRiskScore: Double?, reason: String, errorDescription: String?) = Unit
    }

    private fun verdictFor(status: Int): String {
        val api = object : AntifraudApi {
            // Each call makes a new API, handed to the controller through a lambda, so each
            // verdict comes from a fresh controller.
            override suspend fun getAntifraudStatus(encodedDeviceId: String?): Response<AntifraudStatusResponse> =
                Response.success(AntifraudStatusResponse(status = status, data = AntifraudStatusResponse.Data(0.6, 0.9)))
        }
        val controller = PixalatePrebidControllerImpl(
            context, tracker, context.getSystemService(TelephonyManager::class.java), Gson(), { api }, dispatchers,
        )
        // A callback may fire after runBlocking returns, so the helper polls up to 100 times at 20
        // ms each, about 2 seconds. If neither callback has fired by then, it returns "none".
        var verdict = "none"
        runBlocking { controller.requestAdBlockStatus(onBlocked = { verdict = "blocked" }, onAllowed = { verdict = "allowed" }) }
        repeat(100) {
            if (verdict != "none") return verdict
            Thread.sleep(20)
        }
        return verdict
    }

    @Test
    fun aFlaggedDeviceIsBlockedAndACleanOneAllowed() {
        assertEquals("blocked", verdictFor(204))
        assertEquals("allowed", verdictFor(200))
    }
}
