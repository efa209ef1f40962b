package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * The studio's remotely tunable limits: pixel sizes, byte sizes, video durations and aspect ratios
 * the editor and the publish validation enforce, and the text-post length limits. Each falls back
 * to the default here until the app settings bring a value.
 */
class StudioParams : FeatureParams(id = "studio_android", defaultEnabled = true) {
    val minPicWidthPx: Long by parameter("min_pic_width_px", 200L)
    val minPicHeightPx: Long by parameter("min_pic_height_px", 200L)
    val maxPicWidthPx: Long by parameter("max_pic_width_px", 4096L)
    val maxPicHeightPx: Long by parameter("max_pic_height_px", 4096L)
    val minGifWidthPx: Long by parameter("min_gif_width_px", 200L)
    val minGifHeightPx: Long by parameter("min_gif_height_px", 200L)
    val maxGifWidthPx: Long by parameter("max_gif_width_px", 1920L)
    val maxGifHeightPx: Long by parameter("max_gif_height_px", 1920L)
    val minVideoWidthPx: Long by parameter("min_video_width_px", 200L)
    val minVideoHeightPx: Long by parameter("min_video_height_px", 200L)
    val maxGifSizeMb: Long by parameter("max_gif_size_mb", 20L)
    val maxVideoSizeMb: Long by parameter("max_video_size_mb", 100L)
    val maxVideoEditDurationMillis: Long by parameter("max_video_edit_duration_ms", 600_000L)
    val minVideoTrimDurationMillis: Long by parameter("min_video_trim_duration_ms", 1_000L)
    val maxVideoTrimDurationMillis: Long by parameter("max_video_trim_duration_ms", 60_000L)
    val minVideoAspectRatio: Double by parameter("min_video_aspect_ratio", 0.5)
    val maxVideoAspectRatio: Double by parameter("max_video_aspect_ratio", 2.0)
    val titleLimitMin: Long by parameter("title_limit_min", 0L)
    val titleLimitMax: Long by parameter("title_limit_max", 150L)
    val descriptionLimitMin: Long by parameter("description_limit_min", 0L)
    val descriptionLimitMax: Long by parameter("description_limit_max", 2000L)
}
