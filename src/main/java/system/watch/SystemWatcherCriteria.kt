/*
 * Maps each monitor type to the isEnabled flag of its analytics params in FeatureSettings, read
 * anew on every call, which SystemInfoWatcher checks once at start.
 */
package system.watch

import javax.inject.Inject
import app.experiments2.FeatureSettings

class SystemWatcherCriteria @Inject constructor(private val appFeatures: FeatureSettings) {
    fun isBatteryEnabled(): Boolean = appFeatures.batteryAnalyticsParams.isEnabled

    fun isFrameRateEnabled(): Boolean = appFeatures.frameRateAnalyticsParams.isEnabled

    fun isLowMemoryEnabled(): Boolean = appFeatures.lowMemoryAnalyticsParams.isEnabled

    fun isPlayerEnabled(): Boolean = appFeatures.playerAnalyticsParams.isEnabled
}
