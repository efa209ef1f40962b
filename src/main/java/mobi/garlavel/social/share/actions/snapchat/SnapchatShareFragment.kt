package mobi.garlavel.social.share.actions.snapchat

import co.briroto.x.R
import intents.EmailIntentBuilder
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareContent

/**
 * Sends the content's file to the Snapchat app as a send intent (Snapchat takes shared media, not
 * bare text), so a share without the file or the app is reported unavailable.
 */
class SnapchatShareFragment : FileShareFragment<ShareContent>() {

    override fun startShare(shareContent: ShareContent) {
        isFileRequired = true
        super.startShare(shareContent)
    }

    override fun performShare() {
        val intent = EmailIntentBuilder.createShareIntent(null, shareContent.text, mimeType, fileUri)
        intent.setPackage(SNAPCHAT_PACKAGE)
        launchShare(intent, fileUri != null && EmailIntentBuilder.canResolveIntent(requireContext(), intent))
    }

    override fun getShareTargetName(): String = getString(R.string.social_net_snapchat)

    private companion object {
        const val SNAPCHAT_PACKAGE = "com.snapchat.android"
    }
}
