/*
 * Holds two banner flags: size correction and prebid-only use.
 */
package prebid

class BannerSizeConfig(
    val isNeedCorrectSize: Boolean,
    val isOnlyForPrebid: Boolean,
)
