package mobi.garlavel.social.share.facebook

import co.briroto.x.R
import intents.EmailIntentBuilder
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareContent

/**
 * Sends the post to Facebook Messenger: the file when it could be had, else the text and link;
 * without the app the share is reported unavailable.
 */
class FacebookMessengerShareFragment : FileShareFragment<ShareContent>() {

    override fun performShare() {
        val intent = textAndFileIntent()
        intent.setPackage(MESSENGER_PACKAGE)
        launchShare(intent, EmailIntentBuilder.canResolveIntent(requireContext(), intent))
    }

    override fun getShareTargetName(): String = getString(R.string.social_nets_facebook_messenger)

    private companion object {
        const val MESSENGER_PACKAGE = "com.facebook.orca"
    }
}
