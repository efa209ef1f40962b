package mobi.garlavel.bans.user

/**
 * The state of a user's appeal against a ban or strike, from the backend's "status" string;
 * an unknown string reads as [UNKNOWN].
 */
enum class AppealStatus(val value: String) {
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AppealStatus = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
