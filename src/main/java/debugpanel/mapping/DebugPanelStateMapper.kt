/*
 * Turns a notifications screen store state into the notification-permission model: each
 * notification button becomes a NotificationButtonItem, and the title and the permission-request
 * and finish flags pass through unchanged.
 */
package debugpanel.mapping

import adapter.ListItem
import items.NotificationButtonItem
import notification.permission.NotificationsScreenStore
import notificationpermission.NotificationPermissionContract.Model as NotificationPermissionModel

internal class DebugPanelStateMapper : (NotificationsScreenStore.State) -> NotificationPermissionModel {

    override fun invoke(state: NotificationsScreenStore.State): NotificationPermissionModel {
        return NotificationPermissionModel(
            toItems(state),
            state.screenTitle,
            state.isNeedRequestPostNotificationsPermissionTiramisu,
            state.isRequestPostNotificationsPermissionFake,
            state.isNeedFinishView
        )
    }

    /**
     * Keeps the button order, and an empty button list gives an empty item list.
     */
    private fun toItems(state: NotificationsScreenStore.State): List<ListItem> {
        return state.notificationButtons.map {
            NotificationButtonItem(
                title = it.title,
                value = it.value,
                action = it.action
            )
        }
    }
}
