package notificationsdomain

/**
 * The user's answer to the in-app notifications prompt, saved by its ordinal (so the order of the
 * entries is what saved values mean); below Android 13 it stands in for the runtime permission.
 */
enum class PostNotificationsPermissionState {
    NOT_GRANTED,
    GRANTED,
    DENIED;

    companion object {

        /** The state saved as [id] (its ordinal), or null when no entry has it. */
        fun fromId(id: Int): PostNotificationsPermissionState? = entries.getOrNull(id)
    }
}
