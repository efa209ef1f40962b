/*
 * Reads the share source from a share parameter, which is either passed in directly or taken from
 * the "s" query parameter of a URL. It also maps feed actions to share channel types. The source
 * is the text before the first "_". A parameter with no "_" yields an empty string.
 */
package social.share

import android.net.Uri
import feed.actions.FeedAction

object ShareUrlUtils {
    private const val SHARE_QUERY_PARAM = "s"
    private const val SHARE_QUERY_PARAM_DELIMITER = "_"

    /** Returns the part before the first delimiter, or an empty string if there is none. */
    @JvmStatic
    fun extractShareSource(shareParam: String?): String {
        return when {
            shareParam?.contains(SHARE_QUERY_PARAM_DELIMITER) == true -> {
                // For example, "fb_123" gives "fb", "_x" gives "", and "a_b_c" gives "a".
                shareParam.split(SHARE_QUERY_PARAM_DELIMITER).first()
            }
            else -> ""
        }
    }

    @JvmStatic
    fun getSourceFromUrl(shareUrl: String): String {
        // A URL without the s parameter gives null here, and the method then returns an empty
        // string.
        val shareParam = Uri.parse(shareUrl).getQueryParameter(SHARE_QUERY_PARAM)
        return when {
            shareParam.isNullOrEmpty() -> return ""
            shareParam.contains(SHARE_QUERY_PARAM_DELIMITER) -> {
                shareParam.split(SHARE_QUERY_PARAM_DELIMITER).first()
            }
            else -> ""
        }
    }

    @JvmStatic
    fun FeedAction.toShareChannel(): ShareActionType? {
        return when (this) {
            FeedAction.COPY -> ShareActionType.COPY_LINK
            FeedAction.FACEBOOK -> ShareActionType.FACEBOOK
            FeedAction.TWITTER -> ShareActionType.TWITTER
            FeedAction.FACEBOOK_MESSENGER -> ShareActionType.FBMSG
            FeedAction.WHATSAPP -> ShareActionType.WHATSAPP
            FeedAction.VK -> ShareActionType.VK
            FeedAction.ODNOKLASSNIKI -> ShareActionType.ODNOKLASSNIKI
            FeedAction.LINKED_IN -> ShareActionType.LINKED_IN
            FeedAction.SNAPCHAT -> ShareActionType.SNAPCHAT
            FeedAction.SMS -> ShareActionType.SMS
            FeedAction.EMAIL -> ShareActionType.EMAIL
            FeedAction.INTENT_SEND -> ShareActionType.INTENT_SEND
            else -> null
        }
    }
}
