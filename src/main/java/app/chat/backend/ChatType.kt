package app.chat.backend

/**
 * The three kinds of chat: a one-to-one chat, a closed group and an open (public) chat. value is
 * the number the chat server stores in a chat's type and the app compares with Chat.type.
 */
enum class ChatType(val value: Int) {
    DIRECT(1),
    GROUP(2),
    OPEN(3);

    val code: Int get() = value

    /** The value as sent in get_or_create_chat and new_chat. */
    fun apiValue(): Int = value

    companion object {
        /** Unknown values count as a direct chat, as the analytics labels do. */
        @JvmStatic
        fun fromValue(value: Int): ChatType = values().firstOrNull { it.value == value } ?: DIRECT
    }
}
