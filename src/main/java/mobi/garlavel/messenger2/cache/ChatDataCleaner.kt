package mobi.garlavel.messenger2.cache

import android.content.Context
import app.database.DatabasesProvider
import javax.inject.Inject

/**
 * Drops the messenger's cached chats and messages when the account changes, so the next account
 * never sees the previous one's chats.
 */
class ChatDataCleaner @Inject constructor(private val context: Context) {

    fun clear() {
        DatabasesProvider.getMessengerDatabase(context).clearAllTables()
    }
}
