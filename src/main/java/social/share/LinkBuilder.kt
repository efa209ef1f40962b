package social.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import co.briroto.x.R
import feed.actions.FeedAction
import mobi.garlavel.social.share.ShareContent
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import social.share.ShareUrlUtils.toShareChannel

/**
 * Builds the links and texts the share targets send: the web link of a post or comment, tagged
 * with where it is shared to, and the short line that names the app after it.
 */
object LinkBuilder {
    private const val SHARE_QUERY_PARAM = "s"
    private const val PLATFORM = "android"
    private const val COMMENT_ID_PARAM = "commentId"
    private const val ROOT_ID_PARAM = "rootId"

    /** The target's [FeedAction]; the share screen hands its intent back as the result, so callers read it there. */
    const val EXTRA_SHARE_TYPE = "INTENT_SHARE_TYPE"
    const val EXTRA_SHARE_CONTENT = "INTENT_SHARE_CONTENT"

    /** The share screen, named by class: it stays out of the build until its ShareParams are written. */
    private const val SHARE_ACTIVITY = "com.common.social.share.ShareActivity"

    /**
     * Tags [url] with the share target; a link that already names a source keeps it, and one with
     * no target (an action that is no share channel) stays as it is. Null stays empty.
     */
    @JvmStatic
    fun makeLink(url: String?, type: ShareActionType?): String {
        if (url.isNullOrEmpty()) return ""
        if (type == null) return url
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

    /**
     * Opens the share screen for the target of [action] with [content]; its result comes back to
     * [fragment] under [requestCode], carrying the action as [EXTRA_SHARE_TYPE].
     */
    @JvmStatic
    fun share(fragment: Fragment, action: FeedAction, content: ShareContent, requestCode: Int) {
        fragment.startActivityForResult(shareIntent(fragment.requireContext(), action, content, Bundle.EMPTY), requestCode)
    }

    /** As above from an activity; [extras] (tracking data) go along to the share screen. */
    @JvmStatic
    fun share(activity: Activity, action: FeedAction, content: ShareContent, requestCode: Int, extras: Bundle) {
        activity.startActivityForResult(shareIntent(activity, action, content, extras), requestCode)
    }

    private fun shareIntent(context: Context, action: FeedAction, content: ShareContent, extras: Bundle): Intent =
        Intent().setClassName(context, SHARE_ACTIVITY)
            .putExtras(extras)
            .putExtra(EXTRA_SHARE_TYPE, action)
            .putExtra(EXTRA_SHARE_CONTENT, content)

    /** The app's store page, which shares by e-mail add for readers who don't have the app. */
    @JvmStatic
    fun getAppLink(context: Context): String = "https://play.google.com/store/apps/details?id=${context.packageName}"

    /** The subject of an e-mail that recommends the app: its name. */
    @JvmStatic
    fun getEmailSubject(context: Context): String = context.getString(R.string.app_name)

    /** The share type the server is told of: the channel's code, as in the links ("fb", "tw" ...); "" for none. */
    @JvmStatic
    fun shareItemToGarlavelShareType(action: FeedAction?): String = action?.toShareChannel()?.code.orEmpty()
}
