package banreason

import androidx.annotation.StringRes
import co.briroto.x.R

/**
 * Why a user or a post was banned, as the backend names it in "ban_reason" (the lower-case name);
 * a reason this app does not know reads as [OTHER]. The moderator screen lists every entry, and
 * [reasonRes] is the label both it and the appeals list show.
 */
enum class BanReason(val value: String, @StringRes val reasonRes: Int) {
    ABUSE("abuse", R.string.ban_reason_label_abuse),
    BOT_SPAM("bot_spam", R.string.ban_reason_label_bot_spam),
    CHILD_PORNOGRAPHY("child_pornography", R.string.ban_reason_label_child_pornography),
    DEATH_GORE("death_gore", R.string.ban_reason_label_death_gore),
    HARDCORE("hardcore", R.string.ban_reason_label_hardcore),
    HATE_SPEECH("hate_speech", R.string.ban_reason_label_hate_speech),
    TREATS("treats", R.string.ban_reason_label_treats),
    OTHER("other", R.string.ban_reason_label_other);

    companion object {
        @JvmStatic
        fun fromValue(value: String?): BanReason = entries.firstOrNull { it.value == value } ?: OTHER
    }
}
