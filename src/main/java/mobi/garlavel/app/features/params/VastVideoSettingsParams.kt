package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Bitrate range and size cap of VAST videos; used only while the feature is on.
 */
class VastVideoSettingsParams : FeatureParams("vast_video_settings") {
    val bitrateLow: Long by parameter("bitrate_low", 500L)
    val bitrateHigh: Long by parameter("bitrate_high", 1500L)
    val maxVideoSizeMb: Long by parameter("max_video_size_mb", 25L)
}
