package banreason

/**
 * Why a user or a post was banned, as the backend names it in "ban_reason" (the lower-case name);
 * a reason this app does not know reads as [OTHER]. The moderator screen lists every entry.
 */
enum class BanReason(val value: String) {
    ABUSE("abuse"),
    BOT_SPAM("bot_spam"),
    CHILD_PORNOGRAPHY("child_pornography"),
    DEATH_GORE("death_gore"),
    HARDCORE("hardcore"),
    HATE_SPEECH("hate_speech"),
    TREATS("treats"),
    OTHER("other");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): BanReason = entries.firstOrNull { it.value == value } ?: OTHER
    }
}
