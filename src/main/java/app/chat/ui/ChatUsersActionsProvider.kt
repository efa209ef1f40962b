package app.chat.ui

import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem

/**
 * What the share list asks of the screen that owns the picked targets: whether a row is picked,
 * and that a row was picked or unpicked, so the list itself keeps no selection of its own.
 */
interface ChatUsersActionsProvider {
    fun isSelected(item: ChatSelectionItem): Boolean

    fun onSelected(item: ChatSelectionItem)

    fun onDeselected(item: ChatSelectionItem)
}
