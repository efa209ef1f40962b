package social.share

import android.content.Context
import android.net.Uri
import co.briroto.x.R
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

/**
 * Builds the links and texts the share targets send: the web link of a post or comment, tagged
 * with where it is shared to, and the short line that names the app after it.
 */
object LinkBuilder {
    private const val SHARE_QUERY_PARAM = "s"
    private const val PLATFORM = "android"
    private const val COMMENT_ID_PARAM = "commentId"
    private const val ROOT_ID_PARAM = "rootId"

    /** Tags [url] with the share target; a link that already names a source keeps it. Null stays empty. */
    @JvmStatic
    fun makeLink(url: String?, type: ShareActionType): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        if (uri.getQueryParameter(SHARE_QUERY_PARAM) != null) return url
        return uri.buildUpon().appendQueryParameter(SHARE_QUERY_PARAM, "${type.code}_$PLATFORM").build().toString()
    }

    @JvmStatic
    fun buildContentLink(content: GarlaVel, type: ShareActionType): String = makeLink(content.share_url, type)

    /** The post's link opened at the comment; a reply also names its thread's root comment. */
    @JvmStatic
    fun buildCommentLink(content: GarlaVel, type: ShareActionType, comment: Comment): String {
        val url = content.share_url
        if (url.isNullOrEmpty()) return ""
        val builder = Uri.parse(url).buildUpon().appendQueryParameter(COMMENT_ID_PARAM, comment.id)
        comment.root_comm_id?.takeIf { it.isNotEmpty() && it != comment.id }?.let {
            builder.appendQueryParameter(ROOT_ID_PARAM, it)
        }
        return makeLink(builder.build().toString(), type)
    }

    /** The line after a shared link: the post's title when it has one, then the app's name. */
    @JvmStatic
    fun buildShareSuffix(context: Context, content: GarlaVel): String {
        val appName = context.getString(R.string.app_name)
        return content.title?.takeIf { it.isNotBlank() }?.let { context.getString(R.string.share_suffix_titled, it, appName) }
            ?: context.getString(R.string.share_suffix, appName)
    }

    /** A post's own title, else a subject naming what kind of post it is. */
    @JvmStatic
    fun makeShareTitle(context: Context, content: GarlaVel): String =
        content.title?.takeIf { it.isNotBlank() }
            ?: context.getString(if (content.isVideoContent || content.isGifContent) R.string.sharing_subject_video else R.string.sharing_subject_picture)

    @JvmStatic
    fun makeSharingText(title: String, link: String): String = if (title.isBlank()) link else "$title $link"
}
