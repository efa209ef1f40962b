package app.experiments3

import ads.autoopen.ExperimentKeys

/**
 * This KEY is file-private, so the same name in other files does not clash.
 */
private const val KEY = "native_comments_waterfall"

class NativeCommentsWaterfallExperiment : ContentPositionConfig(
    experimentKey = ExperimentKeys.ExperimentKey.nativeCommentsWaterfallKey(),
    KEY,
) {
    /** The MAX SDK key and ad unit the comments' in-house native entry loads with. */
    private val sdkKey: String by parameter("max_sdk_key", "")
    private val adUnit: String by parameter("max_ad_unit", "")

    /** Comments get the in-house native entry while the experiment is on. */
    val isInHouseEnabled: Boolean get() = isEnabled

    fun inHouseSdkKey(): String = sdkKey

    /** The ad unit the comments' entry falls back to when neither FC bidding nor MAX-in-comments names one. */
    fun defaultSdkKey(): String = adUnit
}
