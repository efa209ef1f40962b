package feature

import app.actionsheet.ActionSheetAction

/**
 * The action sheet's feature: its state is the list of actions the sheet offers for the opened
 * item, in the order they are shown.
 */
interface ActionSheetFeature {
    data class State(
        val items: List<ActionSheetAction> = emptyList(),
    )
}
