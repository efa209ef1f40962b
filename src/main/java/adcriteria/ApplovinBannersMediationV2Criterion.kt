package adcriteria

/** The MAX banners criterion is one class; the DI module names it in this package. */
typealias ApplovinBannersMediationV2Criterion = ads.criteria.ApplovinBannersMediationV2Criterion
