package adreport

import com.google.gson.annotations.SerializedName
import java.io.File
import mobi.garlavel.ads.report.AdReportParcelableData

/**
 * One ad report as the feedback request sends it (JSON in the ads_reports[] parts), made from
 * the report the ad's "report" action passed on; the screenshot stays a local file, which the
 * feedback screen deletes after sending.
 */
class AdReportItem(data: AdReportParcelableData) {

    @SerializedName("type")
    val adType: String = data.adType

    @SerializedName("status")
    val adStatus: String = data.adStatus

    @SerializedName("id")
    val adId: String? = data.adId

    @SerializedName("tier")
    val adTier: String? = data.adTier

    /** The screenshot taken with the report, if any; not part of the JSON. */
    @Transient
    val file: File? = data.adScreenshot?.takeIf { it.isNotEmpty() }?.let(::File)
}
