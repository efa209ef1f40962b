/*
 * Adds up ad revenue in preferences and sends it to Meta as one AdImpression event once the total
 * reaches an experiment threshold. trackRevenue runs the whole flow: while the flag is on it adds
 * the amount, compares, logs the whole total, then resets it to zero.
 */
package meta.revenue

import android.content.Context
import android.os.Bundle
import javax.inject.Provider
import app.experiments2.ExperimentSettings
import app.logging.PrivacyLogger
import app.prefs.AppPreferences
import app.util2.PropertyDelegates
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal

class MetaAdImpressionManager @JvmOverloads constructor(
    private val experimentsHelper: ExperimentSettings,
    private val context: Context,
    private val prefs: Provider<AppPreferences>,
    private val appEventsLogger: AppEventsLogger = AppEventsLogger.newLogger(context)
) {

    companion object Defaults {
        private const val META_REVENUE_PREFS_KEY = "META_REVENUE_PREFS_KEY"
    }

    // Accumulated revenue, persisted in preferences as a float
    private var revenue by PropertyDelegates.cacheDelegate(
        getter = { prefs.get().getFloat2(META_REVENUE_PREFS_KEY, 0.0F).toString().toBigDecimal() },
        setter = { v -> prefs.get().putFloat2(META_REVENUE_PREFS_KEY, v.toFloat()) }
    )

    private fun resetRevenue() {
        revenue = BigDecimal(0.0)
    }

    /**
     * The threshold is read on every call, so a change applies to the next amount.
     */
    private fun getRevenueThreshold2(): BigDecimal {
        return experimentsHelper.metaSdkAdImpression.revenueThreshold.toString()
            .toBigDecimal()
    }

    private fun isExperimentEnabled(): Boolean {
        return experimentsHelper.appodealNativeMRECBrareRoParams.isExpEnabled
    }

    fun trackRevenue(adRevenue: Double) {
        // When the flag is off, the amount is dropped, not kept for later.
        if (isExperimentEnabled()) {
            logDebug("Handle new revenue: $adRevenue, currentRevenue: $revenue")

            // BigDecimal(Double) keeps the exact binary value; storing as float keeps only about
            // seven significant digits.
            val newRevenue = revenue.add(BigDecimal(adRevenue))
            revenue = newRevenue

            logDebug("New revenue: $revenue")

            // Once the threshold is reached, report the accumulated revenue and start over
            if (revenue >= getRevenueThreshold2()) {
                logDebug("Track revenue: $revenue and clear")

                // With threshold 0.05 and three amounts of 0.02, the totals are 0.02, 0.04 and
                // 0.06, so 0.06 is logged whole and nothing above the threshold carries over.
                logAdImpression(revenue.toDouble(), appEventsLogger)
                resetRevenue()
            }
        }
    }

    private fun logAdImpression(adImpressionValue: Double, logger: AppEventsLogger) {
        val params = Bundle()
        // Every amount is reported as USD.
        params.putString("fb_currency", "USD")
        logger.logEvent("AdImpression", adImpressionValue, params)
    }

    private fun logDebug(msg: String) {
        PrivacyLogger.tag("MetaSdkAdImpressionManagerTag").log(msg)
    }
}
