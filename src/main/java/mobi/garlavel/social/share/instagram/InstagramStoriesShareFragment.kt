/*
 * Shares an image to Instagram Stories through an explicit add-to-story intent that carries
 * fileUri and mimeType from FileShareFragment. It launches the intent and calls onShareSuccess
 * when EmailIntentBuilder.canResolveIntent accepts it, and calls onShareUnavailable otherwise.
 */
package mobi.garlavel.social.share.instagram

import android.content.Intent
import co.briroto.x.R
import intents.EmailIntentBuilder
import intents.IntentHelper
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareImageContent

class InstagramStoriesShareFragment : FileShareFragment<ShareImageContent>() {
    override fun performShare() {
        val intent = Intent("com.instagram.share.ADD_TO_STORY")
        intent.putExtra("source_application", "co.briroto.x")
        intent.setDataAndType(fileUri, mimeType)
        // Assigning flags replaces any flags set earlier, and the read grant lets the receiving
        // app open fileUri.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // content_url is added only when the content's contentUrl is non-null.
        shareContent.contentUrl?.let {
            intent.putExtra("content_url", it)
        }
        // onShareSuccess runs as soon as startActivity returns, not when the story is posted.
        if (EmailIntentBuilder.canResolveIntent(requireContext(), intent)) {
            IntentHelper.prepare(intent)
            requireActivity().startActivity(intent)
            onShareSuccess()
        } else {
            onShareUnavailable()
        }
    }

    override fun getShareTargetName(): String = getString(R.string.social_net_instagram_stories)
}
