/*
 * Decides whether a fullscreen action may run on start, based on an elapsed-time mark and a
 * cooldown from the criterion. markStarted notifies the ad gate via onAppPaused and records the
 * first mark. shouldShow compares the time since that mark with the cooldown. runGated runs the
 * block only when allowed, then tracks enabled settings once the settings commits complete. Every
 * runGated call clears the mark, so markStarted must run again before a later check can pass.
 */
package app.ads.cooldown

import javax.inject.Named
import ads.fullscreen.FullscreenAdGate
import app.analytics.experiments.AppSettingsReporter
import app.analytics4.InnerAnalyticsProvider
import app.settings.swap.AppSettingsManager
import app.startup.timing.Clock
import app.startup.timing.ElapsedClock
import mobi.garlavel.jobs.work.dynamicicon.works.DynamicUpdateIconWork

class AdOnStartGate @JvmOverloads constructor(
    private val criterion: CooldownCriterion,
    private val timeProvider: Clock = ElapsedClock,
    private val experimentsAnalytics: AppSettingsReporter,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val adOnStartCooldownManager: FullscreenAdGate,
    @Named("experiments") private val experimentsManager: AppSettingsManager
) {

    /**
     * Long.MIN_VALUE means no mark; the field is volatile so a mark written on one thread is seen
     * by another.
     */
    @Volatile
    private var startedAtMillis: Long = Long.MIN_VALUE

    /**
     * With a 30 s cooldown (30000 ms) and a mark at 1000, a clock of 31001 gives 30001 > 30000, so
     * the cooldown has expired; a clock of 31000 does not count.
     */
    private val isCooldownExpired: Boolean
        get() = startedAtMillis != Long.MIN_VALUE &&
                (timeProvider.elapsedRealtime() - startedAtMillis) > criterion.cooldownMillis

    private fun trackShown() {
        innerAnalytic.innerEventsTracker.trackAdsVisibility(experimentsAnalytics.collectEnabledSettings())
    }

    fun shouldShow(): Boolean {
        // An icon change made by the app skips both the enabled switch and the cooldown.
        if (DynamicUpdateIconWork.isIconChangedByApp()) return true
        return criterion.isEnabled && isCooldownExpired
    }

    fun markStarted() {
        adOnStartCooldownManager.onAppPaused()
        // Only the first call sets the mark, so repeated calls do not restart the cooldown.
        if (startedAtMillis == Long.MIN_VALUE) {
            startedAtMillis = timeProvider.elapsedRealtime()
        }
    }

    fun runGated(block: () -> Unit) {
        if (shouldShow()) {
            block()
            experimentsManager.commits
                .doOnComplete {
                    trackShown()
                }
                .subscribe()
        }
        // The mark is cleared whether or not the block ran.
        startedAtMillis = Long.MIN_VALUE
    }
}
