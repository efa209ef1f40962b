/*
 * Binds the banner waterfall experiment key to the banner_waterfall parameter name.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys

class BannerWaterfallExperiment : CreativeMediaType(ExperimentKeys.experimentKey.bannerWaterfallName(), "banner_waterfall")
