/*
 * Declares the consent screen's MVI contract. The view renders a Model holding list items and
 * emits Events for toggles, show-more taps, navigation and the two action buttons.
 */
package gdpr.consent

import consent.ConsentCategory
import adapter.ListItem
import iq.MviView

interface ConsentContract : MviView<ConsentContract.Model, ConsentContract.Event> {

    data class Model(
        val items: List<ListItem>
    )

    sealed class Event {

        data class ToggleClicked(
            val dataType: ConsentCategory,
            val id: Int?,
            val isChecked: Boolean
        ) : Event()

        data class ShowMoreClicked(
            val dataType: ConsentCategory
        ) : Event()

        object NavigateUpClicked : Event()

        object PrimaryActionClicked : Event()

        object SecondaryActionClicked : Event()
    }
}
