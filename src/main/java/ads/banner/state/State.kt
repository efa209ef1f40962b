/*
 * Immutable snapshot of ad flags and last shown ad nets for each ad format; every field defaults
 * to false or null, so State() is the empty starting value.
 */
package ads.banner.state

data class State(

    val isBannerAdShowed: Boolean = false,

    val isBannerAdClicked: Boolean = false,

    val bannerLastShownAdNet: String? = null,


    val isNativeAdShowed: Boolean = false,

    val isNativeAdClicked: Boolean = false,

    val nativeLastShownAdNet: String? = null,


    val isRewardedVideoAdShowed: Boolean = false,

    val isRewardedVideoAdShowing: Boolean = false,

    val isFullscreenVideoAdShowed: Boolean = false,
)
