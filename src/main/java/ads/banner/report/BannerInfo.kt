package ads.banner.report

/**
 * One banner as the debug panel lists it (last loaded, last shown …): the creative's ids report and
 * the network/tier details.
 */
data class BannerInfo(val creativeReport: String?, val details: String?)
