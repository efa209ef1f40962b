package app.chat.viewmodel

import androidx.lifecycle.ViewModel

class ChatQueryViewModel : ViewModel() {

    /**
     * Null means no query, and clearQuery restores that.
     */
    var query: String? = null

    fun clearQuery() {
        query = null
    }
}
