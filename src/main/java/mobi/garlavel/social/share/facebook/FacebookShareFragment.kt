package mobi.garlavel.social.share.facebook

import co.briroto.x.R
import intents.EmailIntentBuilder
import mobi.garlavel.social.share.IntentShareFragment
import mobi.garlavel.social.share.ShareFragment
import mobi.garlavel.social.share.ShareLinkContent

/**
 * Posts a link (a post's or a profile's address) to the Facebook app as plain text; without the
 * app the share is reported unavailable.
 */
class FacebookShareFragment : ShareFragment<ShareLinkContent>() {

    override fun performShare() {
        val intent = EmailIntentBuilder.createShareIntent(
            shareContent.subject, IntentShareFragment.shareText(shareContent), "text/plain", null
        )
        intent.setPackage(FACEBOOK_PACKAGE)
        launchShare(intent, EmailIntentBuilder.canResolveIntent(requireContext(), intent))
    }

    override fun getShareTargetName(): String = getString(R.string.social_nets_facebook)

    companion object {
        const val FACEBOOK_PACKAGE = "com.facebook.katana"
    }
}
