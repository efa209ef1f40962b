package mobi.garlavel.social.share.email

import android.content.Intent
import android.net.Uri
import co.briroto.x.R
import intents.EmailIntentBuilder
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareContent

/**
 * Shares the post by e-mail: a send with subject, text and the file when there is one, limited
 * by a mailto selector to the mail apps.
 */
class EmailShareFragment : FileShareFragment<ShareContent>() {

    override fun performShare() {
        val intent = textAndFileIntent()
        val mailApps = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.selector = mailApps
        // The send resolves through its selector, so a mail app must take the mailto.
        launchShare(intent, EmailIntentBuilder.canResolveIntent(requireContext(), mailApps))
    }

    override fun getShareTargetName(): String = getString(R.string.feed_action_share_via_email)
}
