/*
 * Turns each EvlaRelMessage into a new EvlaRelState by copying the current state with only the
 * field that message carries replaced, so the other fields keep their values.
 */
package evlarel.store

import app.store.Reducer
import evlarel.store.EvlaRelContract.EvlaRelMessage
import evlarel.store.EvlaRelContract.EvlaRelState

internal object EvlaRelReducer : Reducer<EvlaRelState, EvlaRelMessage> {

    override fun EvlaRelState.reduce(msg: EvlaRelMessage): EvlaRelState {
        return when (msg) {
            is EvlaRelMessage.FeedsChanged -> copy(
                feeds = msg.feeds
            )
            is EvlaRelMessage.RecentFeedsChanged -> copy(
                recentFeeds = msg.feeds
            )
            is EvlaRelMessage.UpdatingChanged -> copy(
                isUpdating = msg.isUpdating
            )
        }
    }
}
