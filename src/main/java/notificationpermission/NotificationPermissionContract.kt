/*
 * Defines the screen's state model and the click and permission events its view emits, tying both
 * together as the type parameters of an MviView.
 */
package notificationpermission

import iq.MviView
import adapter.ListItem

interface NotificationPermissionContract :
    MviView<NotificationPermissionContract.Model, NotificationPermissionContract.NotificationPermissionEvent> {

    /**
     * Each of the three flags drives a renderer that acts only when the flag changes to true;
     * buttons and screenTitle are reapplied whenever they change by equality.
     */
    data class Model(
        val buttons: List<ListItem>,
        val screenTitle: String,
        val isNeedRequestPostNotificationsPermissionTiramisu: Boolean,
        val isRequestPostNotificationsPermissionFake: Boolean,
        val isNeedFinishView: Boolean
    )

    sealed class NotificationPermissionEvent {
        data object HighButtonClicked : NotificationPermissionEvent()
        data object MediumButtonClicked : NotificationPermissionEvent()
        data object LowButtonClicked : NotificationPermissionEvent()
        data object AllowNotificationsButtonClicked : NotificationPermissionEvent()
        data object ProhibitNotificationsButtonClicked : NotificationPermissionEvent()
        /**
         * The view emits this both when it launches the system request and when it shows a new
         * in-app dialog.
         */
        data object OnPermissionRequested : NotificationPermissionEvent()
    }
}
