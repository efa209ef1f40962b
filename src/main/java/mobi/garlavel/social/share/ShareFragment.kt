package mobi.garlavel.social.share

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import co.briroto.x.R
import intents.IntentHelper
import mobi.garlavel.main.toolbar.NewToolbarFragment

/**
 * One share target of the share screen: [startShare] hands it the content, it builds its target
 * app's intent in [performShare] and then reports how it went; either way the share screen closes.
 * A target with a screen of its own (sharing into a chat) shows the content once it is ready.
 */
abstract class ShareFragment<T : ShareContent> : NewToolbarFragment() {

    protected lateinit var shareContent: T

    /** The content to share; null until the share screen hands it over. */
    protected val content: T?
        get() = if (::shareContent.isInitialized) shareContent else null

    open fun startShare(shareContent: T) {
        this.shareContent = shareContent
        performShare()
    }

    /** The share screen hands over what to send once this fragment is added; with nothing to send it closes. */
    @Suppress("UNCHECKED_CAST")
    fun setOptions(options: ShareContent?) {
        if (options != null) startShare(options as T) else activity?.finish()
    }

    /** Sends the content to the target app; a target with its own screen shows it instead. */
    protected open fun performShare() = onContentReady()

    /** The content arrived: a target with its own screen starts showing it. */
    protected open fun onContentReady() {
    }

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

    /** Starts the target app with [intent] where one takes it ([available]); else the share is unavailable. */
    protected fun launchShare(intent: Intent, available: Boolean) {
        if (available) {
            IntentHelper.prepare(intent)
            requireActivity().startActivity(intent)
            onShareSuccess()
        } else {
            onShareUnavailable()
        }
    }

    private fun finish(result: Int) {
        activity?.run {
            setResult(result, intent)
            finish()
        }
    }
}
