/*
 * Declares the notifications permission screen's store contract: the intents the view sends, the
 * serializable state it renders and the effects the executor emits for the reducer. The reducer
 * changes only the three boolean flags; screen id, title and buttons keep their values.
 */
package notification.permission

import app.store.StoreHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import notificationsdomain.NotificationButton

internal interface NotificationsScreenStore :
    StoreHandle<NotificationsScreenStore.Intent, NotificationsScreenStore.State, Unit> {

    sealed class Intent {

        data object OnNotificationsFrequencyIsChosen : Intent()

        data object AllowNotifications : Intent()

        data object ProhibitNotifications : Intent()
    }

    /**
     * The explicit serial name ties the saved form to that string instead of to this class's own
     * package and name.
     */
    @Serializable
    @SerialName("mobi.garlavel.notificationsscreen.impl.domain.NotificationsScreenStore.State")
    data class State(
        val screenId: Long,
        val screenTitle: String,
        val notificationButtons: List<NotificationButton>,
        val isNeedRequestPostNotificationsPermissionTiramisu: Boolean,
        val isRequestPostNotificationsPermissionFake: Boolean,
        val isNeedFinishView: Boolean,
    ) {
        /** Where the screen is shown, as its analytics events name it: the experiment's screen id. */
        val location: Long
            get() = screenId
    }

    sealed class Effect {

        data object FeatureShouldBeFinished : Effect()

        data object RequestPostNotificationsPermissionFake : Effect()

        data object RequestPostNotificationsPermissionTiramisu : Effect()
    }
}
