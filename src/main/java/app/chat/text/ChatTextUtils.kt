package app.chat.text

import app.logging.Logger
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

    /** Runs a side job whose failure the user need not see: the error is only logged. */
    fun Completable.subscribeQuietly(): Disposable = subscribe({}, { Logger.e(it.message, it) })
}
