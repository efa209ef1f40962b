package store

import app.actionsheet.ActionSheetAction
import app.store.StoreHandle
import feature.ActionSheetFeature
import mobi.garlavel.actionsheet.GarlaVelInterop

/**
 * The action sheet's store: its state is the list of actions offered for the opened item, and a
 * tapped action comes back as a label carrying the item, for the screen that opened the sheet.
 */
interface ActionSheetStore : StoreHandle<ActionSheetStore.Intent, ActionSheetFeature.State, ActionSheetStore.Label> {

    sealed interface Intent {
        data class SelectAction(val action: ActionSheetAction) : Intent
    }

    sealed interface Label {
        data class ActionSelected(val content: GarlaVelInterop, val action: ActionSheetAction) : Label
    }
}
