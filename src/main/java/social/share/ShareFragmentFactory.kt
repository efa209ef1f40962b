/*
 * Chooses the share screen for a feed action and creates a new fragment on each call. Most actions
 * map to one fixed fragment class. Facebook, SMS and WhatsApp also check the runtime type of the
 * share content, choosing between a link fragment and an image fragment. A null action, or one
 * outside the listed cases, yields null, so callers must handle a missing fragment.
 */
package social.share

import feed.actions.FeedAction
import javax.inject.Inject
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment
import mobi.garlavel.social.share.IntentShareFragment
import mobi.garlavel.social.share.ShareContent
import mobi.garlavel.social.share.ShareFragment
import mobi.garlavel.social.share.ShareImageContent
import mobi.garlavel.social.share.ShareLinkContent
import mobi.garlavel.social.share.actions.snapchat.SnapchatShareFragment
import mobi.garlavel.social.share.email.EmailShareFragment
import mobi.garlavel.social.share.facebook.FacebookMessengerShareFragment
import mobi.garlavel.social.share.facebook.FacebookShareFragment
import mobi.garlavel.social.share.facebook.FacebookShareImageFragment
import mobi.garlavel.social.share.instagram.InstagramShareFragment
import mobi.garlavel.social.share.instagram.InstagramStoriesShareFragment
import mobi.garlavel.social.share.linkedin.LinkedInShareFragment
import mobi.garlavel.social.share.odnoklassniki.OdnoklassnikiShareFragment
import mobi.garlavel.social.share.sms.MMSShareFragment
import mobi.garlavel.social.share.sms.SmsShareFragment
import mobi.garlavel.social.share.twitter.TwitterShareFragment
import mobi.garlavel.social.share.vk.VkShareFragment
import mobi.garlavel.social.share.whatsapp.WhatsappShareImageFragment
import mobi.garlavel.social.share.whatsapp.WhatsappShareLinkFragment

/**
 * Has no state, and the injectable constructor takes no dependencies, so any instance behaves the
 * same.
 */
class ShareFragmentFactory @Inject constructor() {

    /**
     * shareContent is read only for FACEBOOK, SMS and WHATSAPP; every other action ignores it.
     */
    fun createShareFragment(feedAction: FeedAction?, shareContent: ShareContent?): ShareFragment<*>? {
        return when (feedAction) {
            FeedAction.FACEBOOK -> createFacebookShareFragment(shareContent)
            FeedAction.FACEBOOK_MESSENGER -> createFacebookMessengerShareFragment()
            FeedAction.TWITTER -> TwitterShareFragment()
            FeedAction.EMAIL -> EmailShareFragment()
            FeedAction.SMS -> createSmsShareFragment(shareContent)
            FeedAction.INSTAGRAM -> InstagramShareFragment()
            FeedAction.INSTA_STORIES -> InstagramStoriesShareFragment()
            FeedAction.WHATSAPP -> createWhatsappShareFragment(shareContent)
            FeedAction.VK -> VkShareFragment()
            FeedAction.ODNOKLASSNIKI -> OdnoklassnikiShareFragment()
            FeedAction.LINKED_IN -> LinkedInShareFragment()
            FeedAction.INTENT_SEND -> IntentShareFragment()
            FeedAction.SNAPCHAT -> SnapchatShareFragment()
            FeedAction.CHAT -> ShareToChatFragment()
            else -> null
        }
    }

    /**
     * Only ShareLinkContent gets the link fragment; image content, any other subtype, or null all
     * fall through to the image fragment.
     */
    private fun createFacebookShareFragment(shareContent: ShareContent?): ShareFragment<*> =
        if(shareContent is ShareLinkContent)
            FacebookShareFragment()
        else
            FacebookShareImageFragment()

    /**
     * The check is reversed here: image content selects MMS, and anything else, including null or
     * link content, selects plain SMS.
     */
    private fun createSmsShareFragment(shareContent: ShareContent?): ShareFragment<*> =
         if(shareContent is ShareImageContent)
            MMSShareFragment()
        else
            SmsShareFragment()

    /**
     * This follows the Facebook rule: ShareLinkContent gets the link fragment, and everything
     * else, including null, gets the image fragment.
     */
    private fun createWhatsappShareFragment(shareContent: ShareContent?): ShareFragment<*> =
        if (shareContent is ShareLinkContent)
            WhatsappShareLinkFragment()
        else
            WhatsappShareImageFragment()

    private fun createFacebookMessengerShareFragment(): ShareFragment<*> = FacebookMessengerShareFragment()
}
