package notifications

/**
 * What the notifications-permission screen reports to the activity hosting it: the screen is done
 * ([finish]) and the user refused the system permission ([onPermissionDenied]).
 */
interface NotificationsListener {
    fun finish()

    fun onPermissionDenied()
}
