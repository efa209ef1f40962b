/*
 * Sends link content as plain text to the VK app. The subject goes in only when it is non-empty
 * and the text always goes in; the intent is pinned to the VK package before canResolveIntent
 * decides between launching it and calling onShareUnavailable.
 */
package mobi.garlavel.social.share.vk

import android.content.Intent
import android.text.TextUtils
import co.briroto.x.R
import intents.EmailIntentBuilder
import intents.IntentHelper
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareLinkContent

class VkShareFragment : FileShareFragment<ShareLinkContent>() {
    override fun performShare() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        if (!TextUtils.isEmpty(shareContent.subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.subject)
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.text)
        intent.setPackage("com.vkontakte.android")
        intent.type = "text/plain"
        if (EmailIntentBuilder.canResolveIntent(requireActivity(), intent)) {
            IntentHelper.prepare(intent)
            // activity!! throws if the fragment is detached, but requireActivity above would
            // already have thrown in that case.
            activity!!.startActivity(intent)
            onShareSuccess()
        } else {
            onShareUnavailable()
        }
    }

    override fun getShareTargetName(): String = getString(R.string.social_nets_vkontakte)
}
