package renderer

import adapter.ListItem

/**
 * Draws the action sheet; its model is the rows of the sheet's list, one adapter item per action.
 */
interface ActionSheetRenderer {
    data class Model(
        val items: List<ListItem>,
    )
}
