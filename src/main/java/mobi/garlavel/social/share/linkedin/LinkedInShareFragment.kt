package mobi.garlavel.social.share.linkedin

import co.briroto.x.R
import email.EmailIntentBuilder
import intents.IntentHelper
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareLinkContent

class LinkedInShareFragment : FileShareFragment<ShareLinkContent>() {
    override fun share() {
        // The cast throws if content is not a ShareLinkContent.
        val linkContent = content as ShareLinkContent

        val intent = EmailIntentBuilder.createIntent(linkContent.subject, linkContent.text, mimeType, fileUri)
        // Pinning the package means the resolve check below only passes for this one app.
        intent.setPackage("com.linkedin.android")
        if (EmailIntentBuilder.canResolve(requireContext(), intent)) {
            IntentHelper.prepare(intent)
            requireActivity().startActivity(intent)
            onShared()
        } else {
            onAppNotFound()
        }
    }

    override fun getNetworkName(): String = getString(R.string.social_net_linkedin)
}
