/*
 * Reuses RenderingTimeoutConfig under the fallback cache key, with the default config and all six
 * numeric arguments passed as zero.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class FallbackCacheConfig : RenderingTimeoutConfig(
    ExperimentKeys.fallbackCache,
    VariantFeature.defaultConfig(),
    0L,
    0L,
    0L,
    0L,
    0L,
    0L
)
