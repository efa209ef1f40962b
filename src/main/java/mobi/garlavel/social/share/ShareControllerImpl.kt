package mobi.garlavel.social.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.feed3.TrackingValueProvider
import com.common.social.share.ShareActivity
import feed.actions.FeedAction
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import share.ShareParams
import sharing.LinkShareData
import social.share.LinkBuilder
import social.share.ShareActionType
import social.share.ShareUrlUtils.toShareChannel
import javax.inject.Inject

/**
 * Turns a post, a comment or a link into the [ShareContent] its target sends (links tagged by
 * [LinkBuilder] with the target) and opens the share screen, whose fragment for the target does the
 * sending. Media-only targets get the post's file, the others its link.
 */
class ShareControllerImpl @Inject constructor() : ShareController {

    override fun canShare(action: FeedAction): Boolean = action in SHARE_TARGETS

    /** Targets that leave for another app: the share goes at once, the ad shows meanwhile (a guess, see report). */
    override fun isAdBeforeShare(action: FeedAction): Boolean = canShare(action) && action != FeedAction.INTENT_SEND

    /** The system chooser stays in the app until a pick, so it waits for the ad. */
    override fun isAdAfterShare(action: FeedAction): Boolean = action == FeedAction.INTENT_SEND

    override fun share(
        fragment: Fragment,
        content: GarlaVel,
        action: FeedAction,
        trackingData: Bundle?,
        trackingValueProvider: TrackingValueProvider
    ) {
        val context = fragment.context ?: return
        val link = action.toShareChannel()?.let { LinkBuilder.buildContentLink(content, it) } ?: content.share_url.orEmpty()
        val shareContent = contentFor(context, content, action, link)
        shareContent.refer = ShareRefer.CONTENT
        fragment.startActivity(shareIntent(context, action, shareContent, trackingData))
    }

    override fun share(fragment: Fragment, content: GarlaVel, action: FeedAction, comment: Comment, category: String) {
        val context = fragment.context ?: return
        val link = LinkBuilder.buildCommentLink(content, action.toShareChannel() ?: ShareActionType.INTENT_SEND, comment)
        val shareContent = contentFor(context, content, action, link)
        shareContent.refer = ShareRefer.COMMENT
        fragment.startActivity(shareIntent(context, action, shareContent, null))
    }

    override fun share(activity: Activity, data: LinkShareData, action: FeedAction) {
        val link = action.toShareChannel()?.let { LinkBuilder.makeLink(data.link, it) } ?: data.link
        val shareContent = ShareLinkContent().apply {
            this.link = link
            title = data.title
            subject = data.title
            text = LinkBuilder.makeSharingText(data.title, link)
            refer = data.shareContent?.refer ?: ShareRefer.PROFILE
        }
        activity.startActivity(shareIntent(activity, action, shareContent, null))
    }

    /** The share screen is opened with startActivity, not for a result, so no share of this controller answers here. */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, content: GarlaVel?, trackingData: Bundle?) = Unit

    private fun contentFor(context: Context, content: GarlaVel, action: FeedAction, link: String): ShareContent {
        val title = LinkBuilder.makeShareTitle(context, content)
        val shareContent = if (action in MEDIA_TARGETS) {
            ShareImageContent().apply { contentUrl = link.ifEmpty { null } }
        } else {
            ShareLinkContent().apply { this.link = link }
        }
        return shareContent.apply {
            this.title = title
            subject = title
            text = LinkBuilder.makeSharingText(title, link)
            fileUrl = content.loadUrl
        }
    }

    private fun shareIntent(context: Context, action: FeedAction, shareContent: ShareContent, trackingData: Bundle?): Intent =
        Intent(context, ShareActivity::class.java)
            .putExtra(ShareParams.EXTRA_ACTION, action)
            .putExtra(ShareParams.EXTRA_SHARE_CONTENT, shareContent)
            .putExtra(ShareParams.EXTRA_SHARE_DATA, trackingData)

    private companion object {
        /** The actions the share screen has a target for (its fragment factory's list). */
        val SHARE_TARGETS = setOf(
            FeedAction.FACEBOOK, FeedAction.FACEBOOK_MESSENGER, FeedAction.TWITTER, FeedAction.EMAIL,
            FeedAction.SMS, FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES, FeedAction.WHATSAPP, FeedAction.VK,
            FeedAction.ODNOKLASSNIKI, FeedAction.LINKED_IN, FeedAction.INTENT_SEND, FeedAction.SNAPCHAT,
            FeedAction.CHAT
        )

        /** Targets that post the file itself rather than a link. */
        val MEDIA_TARGETS = setOf(FeedAction.INSTAGRAM, FeedAction.INSTA_STORIES, FeedAction.SNAPCHAT)
    }
}
