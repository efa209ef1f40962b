/*
 * Classifies feed content by its type string into video, GIF, image, app and text groups, and
 * derives sizes, share and preview URLs, and validity from that type. Most checks are fixed string
 * sets matched in when blocks, and the same lists recur in several methods, so a new type has to
 * be added to each of them. Only updateBlockedState changes the content; every other method only
 * reads it.
 */
package app.gif

import android.text.TextUtils
import app.feed3.FeedContent
import app.logging.SoftAssertions
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.Size

object ContentTypeUtils {
    // Content processing
    fun isFaststartable(content: GarlaVel): Boolean {
        // Being able to faststart is a precondition, so a matching type alone never returns true.
        if (!content.canFaststart()) {
            return false
        }
        return when (content.type) {
            "text_video", "video_clip", "coub", "vine" -> true
            "text_gif", "gif_caption", "gif" -> content.getDefaultLoadSource() == GarlaVel.LoadSource.MP4
            else -> false
        }
    }

    fun getContentKind(contentType: String): String {
        return when {
            // Video is tested before image. Any type in neither set, including text_post and app,
            // falls through to "text".
            isVideoType(contentType) -> "video"
            isImageType(contentType) -> "image"
            else -> "text"
        }
    }

    fun getContentSize(content: GarlaVel): Size {
        val size = Size()
        when (content.type) {
            "comics", "text_pic", "dem", "mem", "old", "pic", "caption" -> {
                // Image types get the reported height minus 20, so 500 becomes 480, and keep their
                // width. All other types keep both dimensions unchanged.
                size.h = content.getHeight() - 20
                size.w = content.getWidth()
            }
            else -> {
                size.h = content.getHeight()
                size.w = content.getWidth()
            }
        }
        return size
    }

    fun getWatermarkFreeUrl(content: GarlaVel, noWatermark: Boolean): String? {
        // With noWatermark false, the share URL is returned without touching the thumbnail.
        return if (!noWatermark) {
            getShareUrl(content)
        } else {
            val url = content.thumb.url
            // Matches the whole path segment that sits directly before "/images/" in the thumbnail
            // URL.
            val regex = "(?<=/)[^/]+(?=/images/)".toRegex()
            val matchResult = regex.find(url)
            val noWatermarkUrl: String? = matchResult?.let {
                // Only a segment starting with crop:x-20 is rewritten, and it becomes exactly
                // crop:x-20, so .../crop:x-20,abc/images/... turns into .../crop:x-20/images/....
                // The replace acts on every occurrence of that segment text in the URL.
                if (it.value.startsWith("crop:x-20")) {
                    url.replace(it.value, "crop:x-20")
                } else {
                    null
                }
            }

            // With no match, or with a segment of another kind, a soft failure is reported and the
            // share URL is returned instead.
            noWatermarkUrl ?: run {
                SoftAssertions.fail("No watermark feature is not supported for this content")
                getShareUrl(content)
            }
        }
    }

    fun getShareUrl(content: GarlaVel): String? {
        val shareUrl = content.shareUrl
        // A null or empty share URL falls back to the content's own url.
        return if (TextUtils.isEmpty(shareUrl)) content.url else shareUrl
    }

    fun getVideoPreviewUrl(content: GarlaVel): String? {
        // Video clip, coub and vine use their own payload's screen_url. Every other type,
        // text_video included, uses videoThumbUrl.
        return when (content.type) {
            "video_clip" -> content.video_clip.screen_url
            "coub" -> content.coub.screen_url
            "vine" -> content.vine.screen_url
            else -> content.videoThumbUrl
        }
    }

    // Content type checks
    fun isAppType(type: String?): Boolean {
        return "app" == type
    }

    fun isApp(content: GarlaVel): Boolean {
        return isAppType(content.type)
    }

    @JvmStatic
    fun isContentValid(content: GarlaVel): Boolean {
        if (TextUtils.isEmpty(content.id)) {
            return false
        }
        if (TextUtils.isEmpty(content.type)) {
            return false
        }
        // App content is valid with just its app payload and skips the load URL check.
        if (TextUtils.equals(content.type, "app")) {
            return content.app != null
        }
        if (TextUtils.isEmpty(content.getLoadUrl())) {
            return false
        }
        // Each media kind also needs its payload object. Content matching none of these checks is
        // valid once id, type and load URL are present.
        if (content.isGifContent()) {
            return content.gif != null
        } else if (content.isVideoClipContent()) {
            return content.video_clip != null
        } else if (content.isYoutubeContent()) {
            return content.video != null
        } else if (content.isVineContent()) {
            return content.vine != null
        } else if (content.isCoubContent()) {
            return content.coub != null
        }
        return true
    }

    @JvmStatic
    fun isNotAppContent(content: GarlaVel): Boolean {
        return !isApp(content)
    }

    @JvmStatic
    fun isBlockedUserContent(content: FeedContent): Boolean {
        // Web-app content is never treated as blocked, even when it comes from a blocked user.
        return !content.isWebAppContent() && content.isContentFromBlockedUser()
    }

    fun isGifType(contentType: String): Boolean {
        return when (contentType) {
            "text_gif", "gif_caption", "gif" -> true
            else -> false
        }
    }

    fun isGif(content: GarlaVel): Boolean {
        return isGifType(content.type)
    }

    @JvmStatic
    fun isImageType(contentType: String?): Boolean {
        return when (contentType) {
            "comics", "text_pic", "dem", "mem", "old", "pic", "caption" -> true
            else -> false
        }
    }

    fun isImageContent(content: GarlaVel?): Boolean {
        return isImageType(content?.type)
    }

    /** A still or animated picture: the kinds that trade places with videos in the explore grid. */
    fun isImageOrGif(content: GarlaVel): Boolean = isImageContent(content) || isGif(content)

    @JvmStatic
    fun isKnownType(content: GarlaVel?): Boolean {
        return when (content?.type) {
            "text_video", "video_clip", "comics", "text_post", "text_gif", "text_pic", "gif_caption", "app", "dem", "gif", "mem", "old", "pic", "coub", "vine", "video", "caption" -> true
            else -> false
        }
    }

    @JvmStatic
    fun isPreviewable(content: GarlaVel): Boolean {
        // True for blocked-user content of any type, and for video and GIF types.
        return isBlockedContent(content) || isVideo(content) || isGif(content)
    }

    @JvmStatic
    fun isBlockedContent(content: FeedContent): Boolean {
        return isBlockedUserContent(content)
    }

    @JvmStatic
    fun isTextPost(contentType: String): Boolean {
        return "text_post" == contentType
    }

    @JvmStatic
    fun isGifWithoutMp4(content: GarlaVel): Boolean {
        // Non-GIF content is never reported as lacking MP4. GIF content with no gif payload, or
        // with an empty mp4_url, is.
        if (!content.isGifContent()) return false

        val gifParams = content.gif
        return gifParams?.let { TextUtils.isEmpty(it.mp4_url) }
            ?: true
    }

    fun needsPreview(content: GarlaVel): Boolean {
        // GIF types need a preview only when an MP4 URL exists.
        return isVideoType(content.type) || (isGif(content) && !isGifWithoutMp4(content))
    }

    fun isVideoType(contentType: String): Boolean {
        return when (contentType) {
            "text_video", "video_clip", "coub", "vine" -> true
            else -> false
        }
    }

    fun isVideo(content: GarlaVel): Boolean {
        return isVideoType(content.type)
    }

    fun updateBlockedState(content: GarlaVel, blockedUsers: List<String>) {
        val creator = content.creator
        // The creator takes precedence over originalAuthor. With neither present, the blocked
        // state is left as it was. The flag is true when the chosen author's id appears in
        // blockedUsers.
        if (creator != null) {
            val creatorId = creator.id
            content.setContentBlocked(creatorId, blockedUsers.contains(creatorId))
        } else if (content.originalAuthor != null) {
            content.setContentBlocked(content.originalAuthor.id, blockedUsers.contains(content.originalAuthor.id))
        }
    }
}
