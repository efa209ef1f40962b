package app.chat.viewmodel

import androidx.lifecycle.ViewModel

class ChatQueryViewModel : ViewModel() {

    /**
     * Null means no query, and clearQuery restores that.
     */
    var query: String? = null

    /**
     * The chat screen's last visible message, kept across view rebuilds so the list reopens there;
     * null scrolls to the newest.
     */
    var lastVisibleMessageId: String? = null

    fun clearQuery() {
        query = null
    }
}
