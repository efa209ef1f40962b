package app.chat.text

import android.content.Context
import android.text.format.DateUtils
import auth.AuthSessionManager
import co.briroto.x.R
import mobi.garlavel.messenger2.models.ServiceMessageChange

/**
 * The text of a chat's service line (message types 3 to 6), for the chat screen and the chat
 * list's last message. A line that names its actor starts with the nick the screen sets in medium
 * type: the actor's, or the added user's when the actor is the current user.
 */
object ServiceMessageFormatter {

    /**
     * 3: [nick] added [targetNick] or changed the chat ([changes]); 4: [nick] joined; 5: the chat
     * was created at [time]; 6: [nick] left. [userId] is the actor's id.
     */
    fun format(
        type: Int,
        context: Context,
        nick: String? = null,
        targetNick: String? = null,
        userId: String? = null,
        changes: List<ServiceMessageChange>? = null,
        time: Long? = null,
    ): String {
        val actor = nick.orEmpty()
        return when (type) {
            4 -> context.getString(R.string.messenger_service_joined, actor)
            6 -> context.getString(R.string.messenger_service_left, actor)
            5 -> context.getString(
                R.string.messenger_service_created,
                DateUtils.formatDateTime(context, time ?: 0L, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            )
            else -> when {
                !changes.isNullOrEmpty() -> context.getString(
                    R.string.messenger_service_changed, actor, changes.joinToString { it.field.orEmpty() }
                )
                targetNick == null || targetNick == actor -> context.getString(R.string.messenger_service_joined, actor)
                userId != null && userId == AuthSessionManager.getSessionHolder().uid ->
                    context.getString(R.string.messenger_service_added_by_you, targetNick)
                else -> context.getString(R.string.messenger_service_added, actor, targetNick)
            }
        }
    }
}
