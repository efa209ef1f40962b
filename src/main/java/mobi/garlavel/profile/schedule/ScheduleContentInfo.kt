package mobi.garlavel.profile.schedule

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A post of one's own that waits for its publish time, as the profile grid hands it to the
 * schedule editor: what it is, when it goes out (seconds) and what the editor shows of it.
 */
@Parcelize
data class ScheduleContentInfo(
    val contentId: String,
    val mimeType: String?,
    val publishAtSec: Long,
    val description: String?,
    val visibility: String?,
    val riskLevel: Int?,
    val tags: List<String>,
    val thumbUrl: String?,
    val url: String?,
    val copyrightUrl: String?,
    val logoUrl: String?,
    val banUntilDateSec: Long?,
    val trackbackUrl: String?,
    val lat: Double?,
    val lon: Double?
) : Parcelable
