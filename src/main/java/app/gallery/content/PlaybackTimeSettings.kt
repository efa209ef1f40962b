package app.gallery.content

import app.experiments2.ExperimentSettings
import java.util.concurrent.TimeUnit

/**
 * Thin reader over scrollVideoTimeCodeExperiment2.
 */
class PlaybackTimeSettings(private val experimentsHelper: ExperimentSettings) {

    /**
     * The experiment gives seconds, so 5 becomes 5000 ms.
     */
    fun timeoutMillis(): Long =
        TimeUnit.SECONDS.toMillis(experimentsHelper.scrollVideoTimeCodeExperiment2.timeoutSeconds())

    fun isActive(): Boolean = experimentsHelper.scrollVideoTimeCodeExperiment2.isActive()

    fun isEnabled(): Boolean = experimentsHelper.scrollVideoTimeCodeExperiment2.isEnabled()
}
