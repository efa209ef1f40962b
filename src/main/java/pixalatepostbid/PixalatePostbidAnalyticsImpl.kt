package pixalatepostbid

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.telephony.TelephonyManager
import ads.state.AdStateProvider
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import postbid.PixalatePostbidAnalytics
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

/**
 * Pixalate's post-bid check while its criterion is on: a [sampleRate] share of the shown ads, at most one each
 * [frequencySeconds], is sent to Pixalate's impression pixel under [clientId], with the app, tier, device id and
 * carrier; the ad events then name "pixalate" as their antifraud provider.
 */
class PixalatePostbidAnalyticsImpl(
    private val clientId: String,
    private val sampleRate: Double,
    private val frequencySeconds: Long,
    private val context: Context,
    private val secureId: String?,
    dispatchersProvider: AdStateProvider,
    private val telephonyManager: TelephonyManager,
) : PixalatePostbidAnalytics {

    private val scope = CoroutineScope(SupervisorJob() + dispatchersProvider.secondaryState)
    private var lastSentAtMillis = 0L

    override fun isEnabled(): Boolean = true

    override fun trackImpression(appBundle: String, deviceInfo: String?, appName: String, tierName: String?) {
        val now = SystemClock.elapsedRealtime()
        if (lastSentAtMillis != 0L && now - lastSentAtMillis < frequencySeconds * 1000) return
        if (Random.nextDouble() >= sampleRate) return
        lastSentAtMillis = now
        val url = Uri.parse(PIXEL_URL).buildUpon()
            .appendQueryParameter("clid", clientId)
            .appendQueryParameter("paid", context.packageName)
            .appendQueryParameter("plid", tierName.orEmpty())
            .appendQueryParameter("kv1", appBundle)
            .appendQueryParameter("kv19", secureId.orEmpty())
            .appendQueryParameter("kv25", appName)
            .appendQueryParameter("kv27", deviceInfo.orEmpty())
            .appendQueryParameter("kv28", telephonyManager.networkOperatorName.orEmpty())
            .build().toString()
        scope.launch {
            runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            }.onFailure { Logger.log("Pixalate impression not sent: $it") }
        }
    }

    override fun getProviderName(): String = "pixalate"

    private companion object {
        const val PIXEL_URL = "https://adrta.com/i"
    }
}
