/*
 * Provides an injectable NativeReportListener that adds no members of its own.
 */
package ads.banner.report

import javax.inject.Inject

class BannerOverlayImpl @Inject constructor() : NativeReportListener() {

}
