/*
 * Turns each store effect into a new screen state by copying the current one with a single flag
 * set to true. Flags are only raised here and never cleared, so once a request or finish is
 * signalled it stays in the state.
 */
package notification.permission

import app.store.Reducer
import notification.permission.NotificationsScreenStore.Effect
import notification.permission.NotificationsScreenStore.State

internal object NotificationsPermissionReducer : Reducer<State, Effect> {

    override fun State.reduce(
        msg: Effect
    ): State = when (msg) {
        is Effect.RequestPostNotificationsPermissionTiramisu -> {
            copy(
                isNeedRequestPostNotificationsPermissionTiramisu = true
            )
        }

        is Effect.FeatureShouldBeFinished -> {
            copy(
                isNeedFinishView = true
            )
        }

        is Effect.RequestPostNotificationsPermissionFake -> {
            copy(
                isRequestPostNotificationsPermissionFake = true
            )
        }
    }
}
