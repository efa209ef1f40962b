package mobi.garlavel.bans.user

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import co.briroto.x.R

/**
 * The state of a user's appeal against a ban or strike, from the backend's "status" string;
 * an unknown string reads as [UNKNOWN]. Each state carries the label and colour the appeals
 * list shows it with.
 */
enum class AppealStatus(val value: String, @StringRes val text: Int, @ColorRes val colorRes: Int) {
    PENDING("pending", R.string.appeal_status_pending, R.color.appeal_status_pending),
    APPROVED("approved", R.string.appeal_status_approved, R.color.appeal_status_approved),
    REJECTED("rejected", R.string.appeal_status_rejected, R.color.appeal_status_rejected),
    UNKNOWN("", R.string.appeal_status_unknown, R.color.appeal_status_unknown);

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AppealStatus = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
