// Stand-in for the Smaato SDK's com.smaato.sdk.banner.ad.BannerAdSize and AutoReloadInterval (no registry serves the
// SDK): the banner format asked for and how often a shown banner reloads. Called members only.
package com.smaato.sdk.banner.ad

enum class BannerAdSize(val width: Int, val height: Int) {
    XX_LARGE_320x50(320, 50),
    MEDIUM_RECTANGLE_300x250(300, 250),
}

enum class AutoReloadInterval {
    DISABLED,
}
