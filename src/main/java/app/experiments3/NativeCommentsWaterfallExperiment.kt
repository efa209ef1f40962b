package app.experiments3

import ads.autoopen.ExperimentKeys

/**
 * This KEY is file-private, so the same name in other files does not clash.
 */
private const val KEY = "native_comments_waterfall"

class NativeCommentsWaterfallExperiment : ContentPositionConfig(
    experimentKey = ExperimentKeys.ExperimentKey.nativeCommentsWaterfallKey(),
    KEY,
)
