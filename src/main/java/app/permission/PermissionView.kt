package app.permission

import component.ComponentProvider
import notificationpermission.NotificationPermissionContract
import notifications.NotificationsListener

interface PermissionView : ComponentProvider<NotificationPermissionContract> {
    fun onPermissionChanged(isGranted: Boolean)

    /**
     * The callback is nullable, so implementations must cope with having no listener.
     */
    fun setCallback(callback: NotificationsListener?)
}
