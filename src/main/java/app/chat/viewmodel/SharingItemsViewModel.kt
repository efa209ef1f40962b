package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem

/**
 * Keeps the chat selection list for sharing across view rebuilds.
 */
class SharingItemsViewModel : ViewModel() {
    val items = ArrayList<ChatSelectionItem>()
}
