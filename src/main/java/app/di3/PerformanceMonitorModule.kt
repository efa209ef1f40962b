/*
 * Builds the battery, frame-rate, memory and playback monitors, each with event buffers sized from
 * its own section of FeatureSettings. Buffers are created fresh on each provision and are not
 * shared between monitors. MemoryEventsRegistry is bound both as the dispatcher and as the
 * observer that MemoryMonitor consumes.
 */
package app.di3

import dagger.Module
import dagger.Provides
import android.content.Context
import app.battery.BatteryLogger
import app.battery.BatteryMonitor
import app.experiments2.FeatureSettings
import app.framerate.FrameRateCalculator
import app.framerate.FrameRateCriterion
import app.framerate.FrameRateLogger
import app.framerate.FrameRateMonitor
import app.memory.MemoryEventsDispatcher
import app.memory.MemoryEventsObserver
import app.memory.MemoryEventsRegistry
import app.memory.MemoryInfoReporter
import app.memory.MemoryMonitor
import app.memory.MemorySnapshotCreator
import player.tracking.InnerEventsLogger
import player.tracking.PlaybackTracker
import system.watch.EventBuffer

@Module
class PerformanceMonitorModule {

    @Provides
    fun createBatteryMonitor(
        context: Context,
        batteryLogger: BatteryLogger,
        appFeaturesHelper: FeatureSettings
    ): BatteryMonitor {

        // The size is read from the battery analytics params at provision time and converted with
        // toInt() to the Int that EventBuffer takes. A later change to the setting only affects
        // monitors built after it.
        val maxEvents = appFeaturesHelper.batteryAnalyticsParams
            .maxEventsArraySize
            .toInt()

        // The two EventBuffer arguments are separate instances of the same capacity, so events
        // written to one do not appear in the other.
        return BatteryMonitor(
            context,
            EventBuffer(maxEvents),
            EventBuffer(maxEvents),
            batteryLogger
        )
    }

    @Provides
    fun createFrameRateMonitor(
        criterion: FrameRateCriterion,
        logger: FrameRateLogger,
        appFeaturesHelper: FeatureSettings,
        frameRateCalculator: FrameRateCalculator
    ): FrameRateMonitor {

        val maxEvents = appFeaturesHelper.frameRateAnalyticsParams
            .maxEventsArraySize
            .toInt()

        return FrameRateMonitor(
            EventBuffer(maxEvents),
            criterion,
            logger,
            frameRateCalculator,
        )
    }

    @Provides
    internal fun createMemoryMonitor(
        memorySnapshotCreator: MemorySnapshotCreator,
        memoryLogger: MemoryInfoReporter,
        memoryEventsObserver: MemoryEventsObserver,
        appFeaturesHelper: FeatureSettings
    ): MemoryMonitor {

        val maxEvents = appFeaturesHelper.lowMemoryAnalyticsParams
            .maxEventsArraySize
            .toInt()

        return MemoryMonitor(
            memorySnapshotCreator,
            memoryEventsObserver,
            EventBuffer(maxEvents),
            memoryLogger
        )
    }

    /**
     * MemoryEventsDispatcher and MemoryEventsObserver both resolve to MemoryEventsRegistry, so
     * senders and listeners can depend on the narrower types.
     */
    @Provides
    fun provideMemoryEventsSource(memoryEventsManager: MemoryEventsRegistry): MemoryEventsDispatcher {
        return memoryEventsManager
    }

    @Provides
    fun provideMemoryEventsObserver(memoryEventsManager: MemoryEventsRegistry): MemoryEventsObserver {
        return memoryEventsManager
    }

    @Provides
    fun createSessionLogger(logger: InnerEventsLogger, appFeaturesHelper: FeatureSettings): PlaybackTracker {
        // Uses the player analytics params, so playback buffering is sized separately from the
        // other monitors.
        val maxEvents = appFeaturesHelper.playerAnalyticsParams
            .maxEventsArraySize
            .toInt()

        return PlaybackTracker(
            EventBuffer(maxEvents),
            logger
        )
    }
}
