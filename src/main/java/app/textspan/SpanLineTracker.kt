/*
 * Keeps SpoilerSpan animations running only for spans on the lines a TextView currently shows.
 * attachSpans creates one tracker per view, registers its pre-draw listener and binds the view's
 * spoiler spans to it. On each pre-draw the tracker works out the visible character range and
 * starts or stops every span. detachSpans removes the tracker, its listener and its span bindings,
 * and the map holds both views and trackers weakly.
 */
package app.textspan

import android.text.Spanned
import android.view.ViewTreeObserver
import android.widget.TextView
import spoiler.SpoilerSpan
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object SpanLineTracker {

    private val viewTrackers = WeakHashMap<TextView, WeakReference<TextViewSpanTracker>>()

    fun attachSpans(textView: TextView) {
        val spannable = (textView.text as? Spanned) ?: return
        val spans = spannable.getSpans(0, spannable.length, SpoilerSpan::class.java)

        // Text with no spoiler spans returns early and leaves any existing tracker with its
        // earlier spans still bound.
        if (spans.isNotEmpty()) {
            // The pre-draw listener is registered only on first creation, so repeated calls
            // never stack listeners.
            val tracker = viewTrackers[textView]?.get()
                ?: TextViewSpanTracker(textView).also {
                    it.register()
                    viewTrackers[textView] = WeakReference(it)
                }
            // The reload runs on every call, so new text set on an already tracked view is rebound
            // to its current spans.
            tracker.reloadSpans()
        }
    }

    fun detachSpans(textView: TextView) {
        // Detaching an untracked view, or one whose tracker was collected, does nothing.
        viewTrackers.remove(textView)?.get()?.unregister()
    }

    private class TextViewSpanTracker(private val textView: TextView) {

        private val spans = mutableSetOf<SpoilerSpan>()

        fun register() = textView.viewTreeObserver.addOnPreDrawListener(preDrawListener)

        fun unregister() {
            textView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            spans.forEach { span ->
                span.stopAnimating()
                span.setTextView(null)
            }
            spans.clear()
        }

        /**
         * Each old span is stopped and unbound before the set is cleared, so spans from replaced
         * text do not keep animating against this view.
         */
        fun reloadSpans() {
            spans.forEach { span ->
                span.stopAnimating()
                span.setTextView(null)
            }
            spans.clear()

            // If the text is no longer Spanned, the set stays empty and no span is bound.
            val spannable = (textView.text as? Spanned) ?: return
            spans += spannable.getSpans(0, spannable.length, SpoilerSpan::class.java)
            spans.forEach { span ->
                span.setTextView(textView)
            }
        }

        /**
         * Returning true lets the draw go ahead; the listener only changes animation state.
         */
        private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
            updateVisibleSpans()
            true
        }

        private fun updateVisibleSpans() {
            // Before the first layout pass the layout is null, and span states are left as they
            // are.
            val layout = textView.layout ?: return
            val scrollY = textView.scrollY
            val height = textView.height

            val topVisibleLine = layout.getLineForVertical(scrollY)
            val bottomVisibleLine = layout.getLineForVertical(scrollY + height)

            val spoilerRange = layout.getLineStart(topVisibleLine) to layout.getLineEnd(bottomVisibleLine)

            spans.forEach { span ->
                if ((span.start < spoilerRange.second && span.end > spoilerRange.first) && !span.isRevealed()) {
                    span.startAnimating()
                } else {
                    span.stopAnimating()
                }
            }
        }
    }
}
