package app.chat.text

import androidx.annotation.DrawableRes
import app.chat.backend.ChatType
import app.logging.Logger
import co.briroto.x.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/** Names and small helpers that both ends of a chat, and the chat screens, must compute alike. */
object ChatTextUtils {

    /** The name of the direct chat of two users: the same whichever of them asks. */
    @JvmStatic
    fun directChatName(userId: String, otherUserId: String): String =
        listOf(userId, otherUserId).sorted().joinToString("_", prefix = "direct_")

    /** The time a chat muted now for [muteForMs] stays muted until, as the server's mute call takes it. */
    @JvmStatic
    fun toMuteDuration(muteForMs: Long): Long = System.currentTimeMillis() + muteForMs

    /** The picture a chat shows while it has no cover of its own: a person, a group or the open-chat sign. */
    @JvmStatic
    @DrawableRes
    fun chatPlaceholder(type: ChatType): Int = when (type) {
        ChatType.DIRECT -> R.drawable.profile
        ChatType.GROUP -> R.drawable.group_avatar
        ChatType.OPEN -> R.drawable.ic_channel_avatar
    }

    /** Runs a side job whose failure the user need not see: the error is only logged. */
    fun Completable.subscribeQuietly(): Disposable = subscribe({}, { Logger.e(it.message, it) })
}
