/*
 * Action whose nullable string the store copies into bannerLastShownAdNet.
 */
package ads.banner.state

data class BannerLastShownAdNet(val lastShownAdNet: String?) : AdState()
