package mobi.garlavel.social.share.facebook

import co.briroto.x.R
import intents.EmailIntentBuilder
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareImageContent

/**
 * Posts the content's picture or video to the Facebook app. The file is the point of this
 * share, so without it (or without the app) the share is reported unavailable.
 */
class FacebookShareImageFragment : FileShareFragment<ShareImageContent>() {

    override fun startShare(shareContent: ShareImageContent) {
        isFileRequired = true
        super.startShare(shareContent)
    }

    override fun performShare() {
        val intent = EmailIntentBuilder.createShareIntent(shareContent.subject, shareContent.text, mimeType, fileUri)
        intent.setPackage(FacebookShareFragment.FACEBOOK_PACKAGE)
        launchShare(intent, fileUri != null && EmailIntentBuilder.canResolveIntent(requireContext(), intent))
    }

    override fun getShareTargetName(): String = getString(R.string.social_nets_facebook)
}
