package mobi.garlavel.comments.models

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

/**
 * What a comment carries besides its text: attached content, content found through links in the
 * text, and the users it mentions.
 */
@DontObfuscate
data class Attachments(
    @SerializedName("content") val content: List<CommentContent>?,
    @SerializedName("content_from_links") val contentFromLinks: List<CommentContent>?,
    @SerializedName("mention_user") val mentionUser: List<Mention>?
)
