/*
 * Keeps a repaint loop running for each TextView that holds at least one animating SpoilerSpan.
 * registerSpan adds the span to the view's set and posts an InvalidateTask when the view was not
 * already active. unregisterSpan drops the view from all three maps once its set is empty, which
 * makes the pending task stop on its next run.
 */
package spoiler

import android.widget.TextView
import app.logging.Logger

object SpoilerAnimator {
    private val spanRegistry: MutableMap<TextView, MutableSet<SpoilerSpan>> = mutableMapOf()
    private val activeViews: MutableSet<TextView> = mutableSetOf()
    private val currentTasks: MutableMap<TextView, Runnable> = mutableMapOf()

    private fun scheduleInvalidate(view: TextView) {
        val invalidateTask = InvalidateTask(view)
        currentTasks[view] = invalidateTask
        view.post(invalidateTask)
    }

    fun registerSpan(span: SpoilerSpan, view: TextView) {
        Logger.debug("Registering spoiler span: $span for textView: '${view.text}', activeSpans: ${spanRegistry[view]}")
        val spans = spanRegistry[view] ?: mutableSetOf<SpoilerSpan>().also { spanRegistry[view] = it }
        val added = spans.add(span)
        if (added) {
            if (!activeViews.contains(view)) {
                activeViews.add(view)
                scheduleInvalidate(view)
            }
        }
    }

    fun unregisterSpan(span: SpoilerSpan, view: TextView) {
        Logger.debug("Unregistering spoiler span: $span for textView: '${view.text}', activeSpans: ${spanRegistry[view]}")
        spanRegistry[view]?.remove(span)
        if (spanRegistry[view]?.isNotEmpty() != true) {
            spanRegistry.remove(view)
            activeViews.remove(view)
            currentTasks.remove(view)
        }
    }

    // Redraws the view about every 33 ms for as long as it stays active
    private class InvalidateTask(private val view: TextView): Runnable {
        override fun run() {
            // The identity check ends any older task for this view once a later registration has
            // stored a newer one, so only one loop runs per view.
            if (!activeViews.contains(view) || currentTasks[view] !== this) {
                return
            }
            view.invalidate()
            view.postDelayed(this, 33)
        }
    }
}
