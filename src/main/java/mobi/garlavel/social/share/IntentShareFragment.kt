package mobi.garlavel.social.share

import android.content.Intent
import co.briroto.x.R
import intents.EmailIntentBuilder

/**
 * The "more" share target: the post goes to the system chooser, so the user picks any app that
 * takes a send. The file is attached when it could be had, else the text and link go alone.
 */
class IntentShareFragment : FileShareFragment<ShareContent>() {

    override fun performShare() {
        val intent = textAndFileIntent()
        launchShare(Intent.createChooser(intent, shareContent.title), EmailIntentBuilder.canResolveIntent(requireContext(), intent))
    }

    override fun getShareTargetName(): String = getString(R.string.feed_action_more)

    companion object {
        /** A link the text does not already carry is added on its own line. */
        fun shareText(content: ShareContent): String? {
            val link = (content as? ShareLinkContent)?.link
            val text = content.text
            return when {
                link.isNullOrEmpty() -> text
                text.isNullOrEmpty() -> link
                text.contains(link) -> text
                else -> "$text\n$link"
            }
        }
    }
}
