/*
 * Sends link content as plain text to the Odnoklassniki app with an ACTION_SEND intent pinned to
 * that package. It launches the intent and calls onShareSuccess when canResolveIntent accepts it,
 * and calls onShareUnavailable otherwise.
 */
package mobi.garlavel.social.share.odnoklassniki

import android.content.Intent
import android.text.TextUtils
import co.briroto.x.R
import intents.EmailIntentBuilder
import intents.IntentHelper
import mobi.garlavel.social.share.FileShareFragment
import mobi.garlavel.social.share.ShareLinkContent

class OdnoklassnikiShareFragment : FileShareFragment<ShareLinkContent>() {
    override fun performShare() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // TextUtils.isEmpty is true for both null and "", so either case leaves EXTRA_SUBJECT off
        // the intent.
        if (!TextUtils.isEmpty(shareContent.subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.subject)
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.text)
        intent.setPackage("ru.ok.android")
        // No fileUri is attached here, so only text reaches the app.
        intent.type = "text/plain"
        if (EmailIntentBuilder.canResolveIntent(requireActivity(), intent)) {
            IntentHelper.prepare(intent)
            activity!!.startActivity(intent)
            onShareSuccess()
        } else {
            onShareUnavailable()
        }
    }

    override fun getShareTargetName(): String = getString(R.string.social_nets_odnoklassniki)
}
