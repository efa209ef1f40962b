/*
 * Binds one DebugLog to a row view and handles its gestures. The row shows the formatted tag, time
 * and message, tinted by log priority. A tap toggles the message between three lines and
 * unlimited. A long press copies the formatted entry to the clipboard and then shows a message.
 * All subscriptions live in one CompositeDisposable that is cleared on each rebind and on
 * recycling.
 */
package app.debugpanel.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import app.errorreport.ErrorTracker
import com.jakewharton.rxbinding4.view.clicks
import ay.longClicks
import be.addTo
import co.briroto.x.R
import debuglog.DebugLog
import logformat.LogFormatter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.binding.ViewHolderListener
import ui.view.base.ViewHolderBase

class DebugLogViewBinder : ViewHolderListener<ViewHolderBase, DebugLog> {

    private var tagView: TextView? = null
    private var timeView: TextView? = null
    private var messageView: TextView? = null
    private var rootView: View? = null

    private val disposables = CompositeDisposable()

    override fun bindData(viewHolder: ViewHolderBase, data: DebugLog) {
        // Clearing first stops the previous entry's tap and long-press subscriptions from stacking
        // on this view, and stops the long-press handler from copying the old entry's data.
        disposables.clear()
        tagView = viewHolder.view.findViewById(R.id.tvDebugLogTag)
        timeView = viewHolder.view.findViewById(R.id.tvDebugLogTime)
        messageView = viewHolder.view.findViewById(R.id.tvDebugLogMessage)
        rootView = viewHolder.view.findViewById(R.id.tvDebugLogRoot)

        // A null tag is formatted as an empty string.
        tagView!!.text = LogFormatter.formatTag(data.tag.orEmpty(), data.priority)
        timeView!!.text = LogFormatter.formatTimestamp(data.timestamp)
        messageView!!.text = data.message

        // Resetting to collapsed before subscribing keeps a recycled view from showing the last
        // entry expanded.
        bindExpandToggle(viewHolder)
        applyLevelColor(data)

        // Returning true from the handler consumes each long press. Because the copy runs in
        // doOnNext, it happens before the subscriber shows the notification.
        rootView!!.longClicks { true }
            .doOnNext { copyLogToClipboard(viewHolder, data, it) }
            .subscribe { showCopiedNotification(viewHolder, it) }
            .addTo(disposables)
    }

    private fun copyLogToClipboard(viewHolder: ViewHolderBase, data: DebugLog, unit: Unit) {
        val context = viewHolder.context
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return

        val clip = ClipData.newPlainText("", LogFormatter.format(data))

        clipboard.setPrimaryClip(clip)
    }

    private fun showCopiedNotification(viewHolder: ViewHolderBase, unit: Unit) {
        ErrorTracker.dataLogger.showMessage(
            viewHolder.context,
            R.string.feed_action_copy_link_success_notification
        )
    }

    private fun bindExpandToggle(viewHolder: ViewHolderBase) {
        setExpanded(false)
        viewHolder.view.clicks()
            .subscribe { toggleExpanded(it) }
            .addTo(disposables)
    }

    private fun toggleExpanded(unit: Unit) {
        setExpanded(!isExpanded())
    }

    private fun setExpanded(isExpanded: Boolean) {
        // Integer.MAX_VALUE stands for "no limit", and isExpanded tests for that exact value, so
        // the two must change together. For example, collapsed 3 toggles to MAX_VALUE, which
        // toggles back to 3.
        val maxLines = if (isExpanded) Integer.MAX_VALUE else 3
        messageView!!.maxLines = maxLines
    }

    private fun isExpanded(): Boolean {
        return messageView!!.maxLines == Integer.MAX_VALUE
    }

    private fun applyLevelColor(data: DebugLog) {
        val color = levelColor(data)
        tagView!!.setTextColor(color)
        timeView!!.setTextColor(color)
        messageView!!.setTextColor(color)
    }

    private fun levelColor(data: DebugLog): Int {
        // Error and assert show red, warn yellow, info green, and debug and verbose white. Any
        // priority outside the standard Log levels falls to blue.
        return when (data.priority) {
            Log.ERROR,
            Log.ASSERT -> Color.RED
            Log.WARN -> Color.YELLOW
            Log.INFO -> Color.GREEN
            Log.DEBUG,
            Log.VERBOSE -> Color.WHITE
            else -> Color.BLUE
        }
    }

    /**
     * Drops the tap and long-press subscriptions, so a recycled row no longer reacts to clicks.
     */
    override fun onViewRecycled(viewHolder: ViewHolderBase) {
        disposables.clear()
    }
}
