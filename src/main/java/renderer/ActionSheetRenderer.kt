package renderer

import adapter.ListItem
import app.actionsheet.ActionSheetAction
import iq.MviView

/**
 * Draws the action sheet; its model is the rows of the sheet's list, one adapter item per action,
 * and a tapped row comes back as an event.
 */
interface ActionSheetRenderer : MviView<ActionSheetRenderer.Model, ActionSheetRenderer.Event> {
    data class Model(
        val items: List<ListItem>,
    )

    sealed interface Event {
        data class ActionClicked(val action: ActionSheetAction) : Event
    }
}
