package app.experiments3

import ads.autoopen.ExperimentKeys

/**
 * This has the same value as GarroZaBeta's KEY, so both read native_waterfall.
 */
private const val KEY = "native_waterfall"

class GarroZaAlpha : NativeAdsCacheConfig(
    experimentKey = ExperimentKeys.ExperimentKey.garroZaAlphaKey(),
    KEY,
)
