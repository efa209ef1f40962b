package app.experiments3

import ads.autoopen.ExperimentKeys

/**
 * This has the same value as GarroZaAlpha's KEY, so both read native_waterfall.
 */
private const val KEY = "native_waterfall"

class GarroZaBeta : NativeAdsCacheConfig(
    experimentKey = ExperimentKeys.ExperimentKey.garroZaBetaKey(),
    KEY,
)
