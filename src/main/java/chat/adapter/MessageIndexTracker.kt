package chat.adapter

/**
 * Tells the message adapter which rows must be bound again after the list changed: a row whose
 * status or whose neighbours (the rows its flags are worked out from) differ from what it was
 * last seen with. A row seen for the first time is not reported, since it was just inserted;
 * [track] lets the adapter record a row before it inserts it.
 */
class MessageIndexTracker {

    private val seen = HashMap<String, RowState>()
    private val inserted = HashSet<String>()

    fun track(message: ChatAdapterMessage) {
        inserted.add(message.id)
    }

    fun changedIndexes(messages: List<ChatAdapterMessage>): MutableList<Int> {
        val changed = mutableListOf<Int>()
        messages.forEachIndexed { index, message ->
            val now = RowState(message.status, messages.getOrNull(index - 1)?.id, messages.getOrNull(index + 1)?.id)
            val before = seen.put(message.id, now)
            if (before != null && before != now && message.id !in inserted) changed.add(index)
        }
        inserted.clear()
        seen.keys.retainAll(messages.mapTo(HashSet()) { it.id })
        return changed
    }

    private data class RowState(val status: Int, val newerId: String?, val olderId: String?)
}
