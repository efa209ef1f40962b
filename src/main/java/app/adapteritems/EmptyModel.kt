package app.adapteritems

import adapter.ListItem

/**
 * Rows with no content, only their layout's height: the gap between two vendors.
 */
sealed class EmptyModel : ListItem {

    object SpacingItem : EmptyModel()
}
