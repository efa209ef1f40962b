package app.chat.ui

import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem

/**
 * What the share list asks of the screen that owns the picked targets: whether a row is picked, and
 * that a row was tapped, so the list itself keeps no selection of its own. [ChatUsersAdapter] calls
 * [onSelected] for a row that was picked when it was bound (the tap unpicks it) and [onDeselected]
 * for one that was not (the tap picks it).
 */
interface ChatUsersActionsProvider {
    fun isSelected(item: ChatSelectionItem): Boolean

    fun onSelected(item: ChatSelectionItem)

    fun onDeselected(item: ChatSelectionItem)
}
