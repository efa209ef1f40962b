package mobi.garlavel.social.share

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import co.briroto.x.R

/**
 * One share target of the share screen: [startShare] hands it the content, it builds its target
 * app's intent in [performShare] and then reports how it went; either way the share screen closes.
 */
abstract class ShareFragment<T : ShareContent> : Fragment() {

    protected lateinit var shareContent: T

    open fun startShare(shareContent: T) {
        this.shareContent = shareContent
        performShare()
    }

    /** The share screen hands over what to send once this fragment is added; with nothing to send it closes. */
    @Suppress("UNCHECKED_CAST")
    fun setOptions(options: ShareContent?) {
        if (options != null) startShare(options as T) else activity?.finish()
    }

    protected abstract fun performShare()

    /** The target's name as the user knows it, for messages and analytics. */
    protected abstract fun getShareTargetName(): String

    protected open fun onShareSuccess() {
        finish(Activity.RESULT_OK)
    }

    /** No installed app takes the intent: the user is told, and the screen closes. */
    protected open fun onShareUnavailable() {
        activity?.let { Toast.makeText(it, getString(R.string.error_no_intent_handler), Toast.LENGTH_SHORT).show() }
        finish(Activity.RESULT_CANCELED)
    }

    private fun finish(result: Int) {
        activity?.run {
            setResult(result, intent)
            finish()
        }
    }
}
