package ads.banner.report

/**
 * Adds no members to NativeReportListener.
 */
class BannerOverlayImpl : NativeReportListener() {

}
