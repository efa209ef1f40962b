package app.notifications.push

import javax.inject.Inject
import androidx.core.app.NotificationManagerCompat
import app.androidutil.AndroidVersion
import javax.inject.Provider

/**
 * Caches whether notifications are enabled. The cached value is used only while it is fresh
 * and the platform is below Android 13; otherwise the notification manager is asked again.
 */
class NotificationsEnabledChecker @Inject constructor(
    private val notificationManager: Provider<NotificationManagerCompat>
) {
    @Volatile
    private var cachedEnabled: Boolean? = null

    @Volatile
    private var isStale = true

    /**
     * On Android 13 and above the manager is always asked. Every query also refreshes the cache.
     */
    val isEnabled: Boolean
        get() = if (AndroidVersion.isAndroid13OrHigher() || isStale || cachedEnabled == null) {
            notificationManager.get().areNotificationsEnabled().also {
                cachedEnabled = it
            }
        } else {
            cachedEnabled!!
        }

    /**
     * Keeps the cached value but forces the next read to query again.
     */
    fun invalidate() {
        isStale = true
    }

    fun refresh() {
        // The value is written before the flag is cleared, so a reader that sees isStale false
        // also sees the new value.
        cachedEnabled = notificationManager.get().areNotificationsEnabled()
        isStale = false
    }
}
