package chat.adapter

import java.util.Calendar

/**
 * Decides which rows of the chat list carry the date header: a row is linked to a header when it
 * is the oldest message of its day, that is when the older row below it in the list (the next
 * index, the list runs newest first) is missing or from another day.
 */
class MessageLinkTracker {

    private val calendar = Calendar.getInstance()

    fun isLinked(message: ChatAdapterMessage, olderMessage: ChatAdapterMessage?): Boolean =
        olderMessage == null || dayOf(message.timestamp) != dayOf(olderMessage.timestamp)

    private fun dayOf(timestamp: Long): Int {
        calendar.timeInMillis = timestamp
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
