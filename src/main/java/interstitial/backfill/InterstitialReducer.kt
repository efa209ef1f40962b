package interstitial.backfill

import app.store.Reducer
import interstitial.backfill.BackFillStore.Message
import interstitial.backfill.BackFillStore.State

/**
 * Folds executor messages into state. A loaded ad replaces the ad field, while an error only sets
 * isFailed and leaves any earlier ad in place.
 */
internal object InterstitialReducer : Reducer<State, Message> {

    override fun State.reduce(msg: Message): State = when (msg) {
        is Message.AdLoaded -> copy(ad = msg.ad)
        is Message.Error -> copy(isFailed = true)
    }
}
