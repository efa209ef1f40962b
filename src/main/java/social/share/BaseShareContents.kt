/*
 * Maps a feed action to the share content for its channel, while subclasses supply one builder per
 * channel plus the referrer. get picks the builder for the action. It returns null for actions
 * that have no builder and for builders that return null. Otherwise it stamps shareRefer onto the
 * content before returning it.
 */
package social.share

import feed.actions.FeedAction
import mobi.garlavel.social.share.ShareContent
import mobi.garlavel.social.share.ShareRefer

abstract class BaseShareContents {
    /**
     * An action outside the listed cases returns null without calling any builder or reading
     * shareRefer.
     */
    open operator fun get(item: FeedAction): ShareContent? {
        var shareContent: ShareContent? = null
        shareContent = when (item) {
            FeedAction.INTENT_SEND -> intentSendContent()
            FeedAction.FACEBOOK -> facebookContent()
            FeedAction.TWITTER -> twitterContent()
            FeedAction.FACEBOOK_MESSENGER -> facebookMessengerContent()
            FeedAction.WHATSAPP -> whatsappContent()
            FeedAction.INSTAGRAM -> instagramContent()
            FeedAction.INSTA_STORIES -> instaStoriesContent()
            FeedAction.VK -> vkContent()
            FeedAction.ODNOKLASSNIKI -> odnoklassnikiContent()
            FeedAction.SNAPCHAT -> snapchatContent()
            FeedAction.LINKED_IN -> linkedInContent()
            FeedAction.SMS -> smsContent()
            FeedAction.EMAIL -> emailContent()
            FeedAction.CHAT -> chatContent()
            else -> return null
        }
        if (shareContent == null) {
            return null
        }
        // This sets refer on the exact object the builder returned, so a builder that hands back
        // the same instance each time has its refer overwritten on every call.
        shareContent.refer = shareRefer
        return shareContent
    }

    protected abstract fun intentSendContent(): ShareContent

    protected abstract fun facebookContent(): ShareContent

    protected abstract fun twitterContent(): ShareContent

    protected abstract fun whatsappContent(): ShareContent

    /**
     * Builders declared with a nullable result may return null, which makes get return null for
     * that channel.
     */
    protected abstract fun instagramContent(): ShareContent?

    protected abstract fun instaStoriesContent(): ShareContent?

    protected abstract fun vkContent(): ShareContent?

    protected abstract fun odnoklassnikiContent(): ShareContent?

    protected abstract fun linkedInContent(): ShareContent?

    protected abstract fun smsContent(): ShareContent

    protected abstract fun emailContent(): ShareContent

    protected abstract fun snapchatContent(): ShareContent?

    protected abstract fun chatContent(): ShareContent?

    protected abstract fun facebookMessengerContent(): ShareContent

    /**
     * This is read on each successful get and assigned to every content object returned.
     */
    protected abstract val shareRefer: ShareRefer
}
