package app.permission

import app.lifecycle3.ObserverRegistry
import component.ComponentProvider
import notificationpermission.NotificationPermissionContract
import notifications.NotificationsListener

interface PermissionView : ComponentProvider<NotificationPermissionContract> {
    fun onPermissionChanged(isGranted: Boolean)

    /**
     * The callback is nullable, so implementations must cope with having no listener.
     */
    fun setCallback(callback: NotificationsListener?)

    /** [bind] under the parameter name the fragment passes (lifecycleRegistry); it runs [onViewCreated]. */
    override fun bind(view: NotificationPermissionContract, lifecycleRegistry: ObserverRegistry) =
        onViewCreated(view, lifecycleRegistry)

    /** The answer of the system permission request (Android 13 and up), as the fragment's launcher gives it. */
    fun postNotificationsPermissionStateChangedTiramisu(isGranted: Boolean) = onPermissionChanged(isGranted)
}
