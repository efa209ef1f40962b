/*
 * Applies each editor event to the state by copying it with the affected fields changed, so every
 * branch yields a new State.
 */
package app.privacy.deletion2

import app.store.Reducer

object DeletionReducer : Reducer<ObmeVanStore.State, ObmeVanStore.Event> {
    override fun ObmeVanStore.State.reduce(msg: ObmeVanStore.Event): ObmeVanStore.State {
        // ContentVisibilityChanged flips isForSubsOnly whatever the event holds, and a GeoChanged
        // with null geo clears both coordinates. ContentChanged stamps the current wall-clock
        // time, so reducing the same event twice gives different states. ContentRemoved clears
        // only mediaContent and leaves initialUri and contentUpdatedTimeMs as they were.
        return when (msg) {
            is ObmeVanStore.Event.TitleChanged -> copy(title = msg.title)
            is ObmeVanStore.Event.Progress -> copy(inProgress = msg.inProgress)
            is ObmeVanStore.Event.DescriptionChanged -> copy(description = msg.description)
            is ObmeVanStore.Event.GeoChanged -> copy(geoLat = msg.geo?.latitude, geoLng = msg.geo?.longitude)
            is ObmeVanStore.Event.TagsChanged -> copy(tags = msg.tags)
            is ObmeVanStore.Event.ContentVisibilityChanged -> copy(isForSubsOnly = !isForSubsOnly)
            is ObmeVanStore.Event.ContentChanged -> copy(
                mediaContent = msg.mediaContent,
                contentUpdatedTimeMs = System.currentTimeMillis(),
            )
            is ObmeVanStore.Event.ContentRemoved -> copy(mediaContent = null)
            is ObmeVanStore.Event.ContentSelected -> copy(initialUri = msg.uri)
            is ObmeVanStore.Event.TimeChanged -> copy(time = msg.time)
        }
    }
}
