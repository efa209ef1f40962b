package app.chat.text

/** Names that both ends of a chat must compute alike. */
object ChatTextUtils {

    /** The name of the direct chat of two users: the same whichever of them asks. */
    @JvmStatic
    fun directChatName(userId: String, otherUserId: String): String =
        listOf(userId, otherUserId).sorted().joinToString("_", prefix = "direct_")
}
