package cylador

import cylador.CylaDorFeature.Event
import cylador.CylaDorFeature.Model
import adapter.ListItem
import iq.MviView

/**
 * MVI view contract of the chat privacy screen.
 */
interface CylaDorFeature :
    MviView<Model, Event> {

    /**
     * State model of [CylaDorFeature].
     */
    data class Model(
        val buttons: List<ListItem>,
        //Current chat privacy status
        val currentPrivacyStatus: String,
        //Flag to determine that current profile load in progress
        val isInProgress: Boolean,
        //Flag to determine that an error occurred during loading profile data
        val errorOccurred: Boolean
    )

    /**
     * Events of [CylaDorFeature] feature.
     */
    sealed class Event {
        /**
         * Event to request load current profile data.
         */
        data object StartLoadCurrentProfile : Event()

        /**
         * Event that currentPrivacyStatus are changed.
         */
        data class CylaDorChanged(val status: String) :
            Event()
    }
}
