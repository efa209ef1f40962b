package messenger

import android.content.Context
import app.database.DatabasesProvider
import javax.inject.Inject

/**
 * Opens the messenger after the first start: its database (cached chats and messages) is opened
 * off the main thread, so the chat screens find it ready instead of opening it on first use.
 */
class MessengerOpenManager @Inject constructor(private val context: Context) {

    fun open() {
        DatabasesProvider.getMessengerDatabase(context).openHelper.writableDatabase
    }
}
