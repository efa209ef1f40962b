package app.chat.text

import ads3.InteractorLocator
import androidx.annotation.DrawableRes
import app.chat.backend.ChatType
import app.experiments2.FeatureSettings
import app.logging.Logger
import co.briroto.x.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import mobi.garlavel.international.domain.RegionCode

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

    /** An open chat's shareable link (without scheme): the project's chat permalink for the region, then the chat's name. */
    @JvmStatic
    fun buildChatLink(chatName: String, regionCode: RegionCode?): String =
        InteractorLocator.interactor.chatPermalinkResolver(regionCode ?: RegionCode.UNKNOWN) + chatName

    /** The members line of a chat's settings, "%d/limit": the count of members against the chat's limit. */
    @JvmStatic
    fun getMembersCountFormat(maxMembers: Long): String = "%d/$maxMembers"

    /**
     * Whether a message sent at [timestamp] (ms) is past the time open chats keep content: only open
     * chats ([chatType] as [ChatType.value]) drop old content, and only while the remote switch is on.
     */
    @JvmStatic
    fun isMessageOutSupportTimeLimit(chatType: Int, timestamp: Long, featureSettings: FeatureSettings): Boolean {
        val params = featureSettings.openedChatsRemoveContentParams
        if (chatType != ChatType.OPEN.value || !params.isEnabled) return false
        return System.currentTimeMillis() - timestamp > TimeUnit.HOURS.toMillis(params.contentLifetimeHours)
    }

    /** Runs a side job whose failure the user need not see: the error is only logged. */
    fun Completable.subscribeQuietly(): Disposable = subscribe({}, { Logger.e(it.message, it) })
}
