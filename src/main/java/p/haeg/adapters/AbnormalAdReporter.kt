/*
 * Checks a force-closed ad against the block configuration and records a failed impression when a
 * check does not pass. reportForceClose acts only while ImpressionTracker2 is enabled, and it
 * turns the tracker off before doing anything else. It then checks three things in order: that
 * block triggers exist, that they include the force-close reason, and that the measured blocking
 * time matches the configured time for the network. Each failed check sends the same message to
 * AdImpressionRegistry.onImpressionFailed and to reportFailure.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import java.util.UUID
import java.util.concurrent.TimeUnit

class AbnormalAdReporter(
    private val logs: String,
) : BaseAdReporter() {

    fun reportForceClose(
        adFormat: AdFormat,
        adNetwork: AdSdk,
        impressionId: String,
        abnormalAd: AbNormalAd,
    ) {
        // setReporting(false) runs before the tracker check, so it takes effect even when the
        // method returns early.
        setReporting(false)
        with(ImpressionTracker2) {
            if (!isEnabled) return@with
            // Clearing isEnabled makes later calls stop at the check above until something sets it
            // again, so each enabled period gives at most one report.
            isEnabled = false
            writeLog(logs)

            if (abnormalAd.blocked_triggers.isEmpty()) {
                AdImpressionRegistry.onImpressionFailed(
                    UUID.fromString(impressionId),
                    true,
                    "Force close happened, but block reasons are empty in abnormal Ad!"
                )
                reportFailure("Force close happened, but block reasons are empty in abnormal Ad!")
                return
            }

            // Exceptions from the steps below, such as UUID.fromString on a malformed
            // impressionId, are logged and not rethrown.
            try {
                // A missing force-close reason reports a failure but does not return, so the
                // timing check still runs and can report a second failure.
                if (!abnormalAd.blocked_triggers.contains(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id)) {
                    AdImpressionRegistry.onImpressionFailed(
                        UUID.fromString(impressionId),
                        true,
                        "Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!"
                    )
                    reportFailure("Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!")
                }

                // INTERSTITIAL uses the interstitial times and every other format uses the
                // rewarded times, each capped at its max: a configured 30 with a max of 20 gives
                // 20. The value is null when the map or the network's entry is absent.
                val expectedBlockingTime =
                    if (adFormat == AdFormat.INTERSTITIAL) {
                        ConfigRegistry.adNetworkConfig.interstitialBlockTimes?.get(
                            adNetwork
                        )?.let {
                            it.toLong().coerceAtMost(
                                AhConfig.blockListConfig.interstitialMaxBlockTime.toLong()
                            )
                        }
                    } else {
                        ConfigRegistry.adNetworkConfig.rewardedBlockTimes?.get(
                            adNetwork
                        )?.let {
                            it.toLong().coerceAtMost(AhConfig.blockListConfig.rewardedMaxBlockTime.toLong())
                        }
                    }

                // The gap in milliseconds is truncated to whole seconds, so 5900 ms gives 5.
                val notificationDismissalTimeSec =
                    TimeUnit.MILLISECONDS.toSeconds(
                        abnormalAd.block_time - abnormalAd.display_time
                    )

                // A null expectedBlockingTime never equals the Long, so a network missing from the
                // config is always reported as wrong.
                if (notificationDismissalTimeSec != expectedBlockingTime) {
                    val errorMessage =
                        "Blocking time is not correct: is[$notificationDismissalTimeSec]Seconds should be[$expectedBlockingTime]"
                    AdImpressionRegistry.onImpressionFailed(
                        UUID.fromString(impressionId),
                        true,
                        errorMessage
                    )
                    reportFailure(errorMessage)
                    return
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
        }
    }
}
