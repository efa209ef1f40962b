/*
 * Binds ExtraDetails to the ads-default key and the ads defaults type, passing six zero Longs.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class AdsDefaultConfig() : ExtraDetails(
    ExperimentKeys.ADS_DEFAULT,
    VariantFeature.adsDefaultsType(),
    0L,
    0L,
    0L,
    0L,
    0L,
    0L
)
