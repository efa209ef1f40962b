package mobi.garlavel.view.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A progress bar that can appear or go after a delay, so a short load does not flash it, and that
 * can hold a show back until its item is on screen ([postponeShow], then [showIfPostponed]). A
 * direct [setVisibility] wins over a change still waiting; the callback hears each applied change.
 */
open class DelayedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {

    fun interface VisibilityCallback {
        fun onVisibilityChanged(visibility: Int)
    }

    private var visibilityCallback: VisibilityCallback? = null
    private var pendingChange: Runnable? = null
    private var isShowPostponed = false

    fun setVisibilityCallback(callback: VisibilityCallback?) {
        visibilityCallback = callback
    }

    /** Applies [visibility] once [delayMillis] passed; a later change replaces one still waiting. */
    fun setVisibilityWithDelay(visibility: Int, delayMillis: Long) {
        cancelPendingChange()
        isShowPostponed = false
        val change = Runnable {
            pendingChange = null
            applyVisibility(visibility)
        }
        pendingChange = change
        postDelayed(change, delayMillis)
    }

    /** Keeps a show for later, for an item that is not on screen yet. */
    fun postponeShow() {
        cancelPendingChange()
        isShowPostponed = true
    }

    fun showIfPostponed() {
        if (isShowPostponed) {
            setVisibility(VISIBLE)
        }
    }

    override fun setVisibility(visibility: Int) {
        cancelPendingChange()
        isShowPostponed = false
        applyVisibility(visibility)
    }

    override fun onDetachedFromWindow() {
        cancelPendingChange()
        super.onDetachedFromWindow()
    }

    private fun applyVisibility(visibility: Int) {
        val changed = getVisibility() != visibility
        super.setVisibility(visibility)
        if (changed) {
            visibilityCallback?.onVisibilityChanged(visibility)
        }
    }

    private fun cancelPendingChange() {
        pendingChange?.let(::removeCallbacks)
        pendingChange = null
    }
}
