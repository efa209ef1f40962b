/*
 * Shares link content with an attached file. It takes the intent from
 * EmailIntentBuilder.createShareIntent, restricts it to the LinkedIn package, and launches it only
 * if canResolveIntent accepts it; otherwise it calls onShareUnavailable.
 */
package mobi.garlavel.social.share.linkedin

import co.briroto.x.R
import intents.EmailIntentBuilder
import intents.IntentHelper
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareLinkContent

class LinkedInShareFragment : FileShareFragment<ShareLinkContent>() {
    override fun performShare() {
        val linkContent = shareContent as ShareLinkContent

        val intent = EmailIntentBuilder.createShareIntent(linkContent.subject, linkContent.text, mimeType, fileUri)
        // Pinning the package means only the LinkedIn app can receive the intent, and no chooser
        // is shown.
        intent.setPackage("com.linkedin.android")
        if (EmailIntentBuilder.canResolveIntent(requireContext(), intent)) {
            IntentHelper.prepare(intent)
            requireActivity().startActivity(intent)
            onShareSuccess()
        } else {
            onShareUnavailable()
        }
    }

    override fun getShareTargetName(): String = getString(R.string.social_net_linkedin)
}
