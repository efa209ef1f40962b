package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class VideoTimecodeScrollExperiment : VariantFeature(
    "2024_06_26_scroll_video_timecode_android",
) {
    // время, спустя которое становится доступной возможность скроллинга таймлайна
    val scrollAvailableFromSec: Long by parameter("scroll_available_from", 10L)

    // включает быстрый скроллинг
    val isFastScrollEnabled: Boolean by parameter("fast_scroll_enabled", false)

    /**
     * Enabled for any variant other than A. Scroll becomes available after 10 seconds by default.
     */
    val isExpEnabled: Boolean get() = !isVariantA
}
