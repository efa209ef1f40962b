/*
 * Drives a report block inside an existing layout. bind finds the container, emoji, message, retry
 * button and progress view by id and wires the retry click, and release drops them again. The
 * retry variant shows the button and hides the emoji. The text variant hides the button and shows
 * the emoji only when it has text. Both variants hide progress. Before bind or after release, the
 * views are null.
 */
package app.info

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import co.briroto.x.R
import views.ViewUtils
import javax.inject.Inject

class ErrorStateView @Inject constructor() {

    // region Interactions

    fun interface RetryListener {
        fun onRetry()
    }

    // endregion

    var reportLayout: View? = null
        private set

    private var messageText: TextView? = null

    private var emojiView: TextView? = null

    private var tryAgainButton: View? = null

    private var progressView: View? = null

    private var retryListener: RetryListener? = null

    fun bind(rootView: View) {
        reportLayout = rootView.findViewById(R.id.reportLayout)
        emojiView = rootView.findViewById(R.id.reportEmodji)
        messageText = rootView.findViewById(R.id.reportText)
        tryAgainButton = rootView.findViewById(R.id.tryAgain)
        tryAgainButton?.setOnClickListener {
            retry()
        }
        progressView = rootView.findViewById(R.id.progressView)
    }

    fun release() {
        // The click listener is removed before the button reference is dropped, so the old view no
        // longer calls back into this object.
        tryAgainButton?.setOnClickListener(null)
        retryListener = null
        reportLayout = null
        emojiView = null
        messageText = null
        tryAgainButton = null
        progressView = null
    }

    private fun retry() {
        // The report is hidden before the listener runs, so a listener that shows it again is not
        // undone.
        hideReport()
        notifyRetry()
    }

    private fun notifyRetry() {
        retryListener?.onRetry()
    }

    fun setRetryListener(retryListener: RetryListener?) {
        this.retryListener = retryListener
    }

    fun showReportWithRetry() {
        ViewUtils.setVisible(tryAgainButton, reportLayout, visible = true)
        ViewUtils.setVisible(emojiView, visible = false)
        hideProgress()
    }

    fun hideReport() {
        // Acts on the same views as hideReportViews, and the message text and progress view keep
        // their state.
        ViewUtils.setVisible(tryAgainButton, emojiView, reportLayout, visible = false)
    }

    fun setEmojiAndMessage(emodji: String?, @StringRes textId: Int) {
        emojiView?.text = emodji
        messageText?.setText(textId)
    }

    fun setEmojiAndMessageText(emodji: String?, text: String?) {
        emojiView?.text = emodji
        messageText?.text = text
    }

    fun showProgress() {
        ViewUtils.setVisible(progressView, visible = true)
    }

    fun hideProgress() {
        ViewUtils.setVisible(progressView, visible = false)
    }

    fun setMessage(@StringRes textId: Int) {
        messageText?.setText(textId)
    }

    fun showReportText() {
        ViewUtils.setVisible(tryAgainButton, visible = false)
        // The emoji shows only when its current text is non-empty, so set the emoji before calling
        // this.
        ViewUtils.setVisible(emojiView, visible = !TextUtils.isEmpty(emojiView?.text))
        ViewUtils.setVisible(reportLayout, visible = true)
        hideProgress()
    }

    fun hideReportViews() {
        ViewUtils.setVisible(tryAgainButton, emojiView, reportLayout, visible = false)
    }
}
