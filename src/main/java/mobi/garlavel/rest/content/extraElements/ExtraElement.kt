package mobi.garlavel.rest.content.extraElements

import androidx.annotation.StringDef
import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.Comment

/**
 * A card the server offers to put between the posts of a feed (confirm the e-mail, trending
 * comments, open chats …): its type, its priority among the cards, how often a session may show
 * it, and the chats or comments it carries.
 */
@DontObfuscate
data class ExtraElement(
    @SerializedName("type") @ExtraElementType val type: String,
    @SerializedName("priority") val priority: Int,
    @SerializedName("show_in_session_rate") val showInSessionRate: Int,
    @SerializedName("chats_v2") val chatsV2: ArrayList<Chat>?,
    @SerializedName("comments") val comments: ArrayList<Comment>?
) {

    @StringDef(
        "email_confirmation", "ask_to_smile", "open_chats_v2", "trending_comments", "upload_content",
        "survey", "paywall_premium_subscription", "deeplink_project_element"
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ExtraElementType

    companion object {
        /** The card types this app version can show; the server's list is filtered by it. */
        val SUPPORTED_TYPES: List<String> = listOf(
            "email_confirmation", "ask_to_smile", "open_chats_v2", "trending_comments", "upload_content",
            "survey", "paywall_premium_subscription", "deeplink_project_element"
        )
    }
}
