package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class SmoothScrollingExperiment : VariantFeature(
    name = "2025_07_04_smooth_scrolling_android",
) {

    open val shouldStartVideoFromTheBegin: Boolean by parameter("start_video_from_the_begin", false)

    /** Extended mode releases the player when a video item pauses; off unless the server turns it on. */
    private val extendedMode: Boolean by parameter("extended_mode", false)

    fun isExtendedMode(): Boolean = extendedMode

    /**
     * Every variant except A counts as enabled for this experiment.
     */
    fun isExpEnabled(): Boolean = !isVariantA
}
