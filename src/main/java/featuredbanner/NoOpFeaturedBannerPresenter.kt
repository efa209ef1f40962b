package featuredbanner

/**
 * For galleries that show no featured banner.
 */
class NoOpFeaturedBannerPresenter : FeaturedBannerPresenter
