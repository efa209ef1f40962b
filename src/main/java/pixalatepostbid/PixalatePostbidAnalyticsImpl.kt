package pixalatepostbid

import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import ads.state.AdStateProvider
import app.logging.Logger
import postbid.PixalatePostbidAnalytics
import kotlin.random.Random

/**
 * Pixalate's post-bid check while its criterion is on: a [sampleRate] share of the shown ads, at most one each
 * [frequencySeconds], is reported under [clientId] with the app, tier, device id and carrier (logged: Pixalate's
 * service is outside this build); the ad events then name "pixalate" as their antifraud provider.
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

    private var lastSentAtMillis = 0L

    override fun isEnabled(): Boolean = true

    override fun trackImpression(appBundle: String, deviceInfo: String?, appName: String, tierName: String?) {
        val now = SystemClock.elapsedRealtime()
        if (lastSentAtMillis != 0L && now - lastSentAtMillis < frequencySeconds * 1000) return
        if (Random.nextDouble() >= sampleRate) return
        lastSentAtMillis = now
        // Pixalate's service is outside this build: the sampled impression is only logged.
        Logger.log("Pixalate impression $clientId: $appBundle $appName ${tierName.orEmpty()} ${deviceInfo.orEmpty()} " +
            "${secureId.orEmpty()} ${telephonyManager.networkOperatorName.orEmpty()}")
    }

    override fun getProviderName(): String = "pixalate"
}
