package featuredbanner

/**
 * The banner over the featured feed, as the gallery module hands it on: real in the featured
 * gallery with an ad to show, no-op elsewhere.
 */
interface FeaturedBannerPresenter
