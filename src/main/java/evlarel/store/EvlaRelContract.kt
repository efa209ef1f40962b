package evlarel.store

import app.store.StoreHandle
import mobi.garlavel.evlarel.ZenmeLin

/**
 * The channel feeds' store: all feeds and the recently opened ones, as the repository's two
 * streams fill them; opening a feed adds it to the recent ones.
 */
interface EvlaRelContract : StoreHandle<EvlaRelContract.EvlaRelIntent, EvlaRelContract.EvlaRelState, Any> {

    sealed class EvlaRelIntent {
        data class AddZenmeLinToRecent(val feed: ZenmeLin) : EvlaRelIntent()
    }

    sealed class EvlaRelAction {
        object SubscribeToDataUpdates : EvlaRelAction()
        object UpdateEvlaRel : EvlaRelAction()
    }

    sealed class EvlaRelMessage {
        data class FeedsChanged(val feeds: List<ZenmeLin>) : EvlaRelMessage()
        data class RecentFeedsChanged(val feeds: List<ZenmeLin>) : EvlaRelMessage()
        data class UpdatingChanged(val isUpdating: Boolean) : EvlaRelMessage()
    }

    data class EvlaRelState(
        val feeds: List<ZenmeLin> = emptyList(),
        val recentFeeds: List<ZenmeLin> = emptyList(),
        val isUpdating: Boolean = false,
    )
}
