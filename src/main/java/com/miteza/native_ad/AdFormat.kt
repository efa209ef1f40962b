package com.miteza.native_ad

/** The formats the mediation tracks impressions of. */
enum class AdFormat {
    BANNER,
    NATIVE,
    INTERSTITIAL,
}
