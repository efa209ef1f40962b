/*
 * Turns the scroll video time code settings into values for callers. The start threshold goes from
 * seconds to milliseconds, so 3 becomes 3000. Both flags pass through unchanged.
 */
package app.gallery.content

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import java.util.concurrent.TimeUnit

/**
 * Thin reader over scrollVideoTimeCodeExperiment.
 */
class PlaybackTimeSettings @Inject constructor(private val experimentsHelper: ExperimentSettings) {

    fun timeoutMillis(): Long =
        TimeUnit.SECONDS.toMillis(experimentsHelper.scrollVideoTimeCodeExperiment.scrollAvailableFromSec)

    fun isActive(): Boolean = experimentsHelper.scrollVideoTimeCodeExperiment.isFastScrollEnabled

    fun isEnabled(): Boolean = experimentsHelper.scrollVideoTimeCodeExperiment.isExpEnabled
}
