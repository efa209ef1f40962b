/*
 * Base class for chat rows whose container follows a shared time-info animation progress. An inner
 * callback forwards each progress change from the director to setTimeInfoProgress, which by
 * default moves the container by that amount. Attaching a view registers the callback and applies
 * the current progress at once.
 */
package chat.message.holders

import android.view.View
import app.chat.timeinfo.TimeInfoAnimationDirector

abstract class ChatTimeInfoViewHolder(
        itemView: View, chatTimeInfoAnimationDirector: TimeInfoAnimationDirector) : BaseChatViewHolder(itemView) {
    private val timeInfoAnimationDirector: TimeInfoAnimationDirector
    private val animationCallback: TimeInfoAnimationCallback
    protected open fun setTimeInfoProgress(progress: Float) {
        val container: View? = getTranslationContainer()
        // The progress is used directly as translationX; when there is no container, nothing
        // moves.
        container?.translationX = progress
    }

    abstract fun getTranslationContainer(): View?

    /**
     * Registers the time info callback and applies the current progress.
     */
    override fun onViewAttached() {
        timeInfoAnimationDirector.addCallback(animationCallback)
        // Applying the current value lets a newly attached row match the others right away, rather
        // than waiting for the director's next change.
        setTimeInfoProgress(timeInfoAnimationDirector.currentProgress())
    }

    init {
        this.timeInfoAnimationDirector = chatTimeInfoAnimationDirector
        animationCallback = TimeInfoAnimationCallback()
    }

    /**
     * This is an inner class so it can call the holder's overridable setTimeInfoProgress, and
     * subclass overrides change how the row responds.
     */
    private inner class TimeInfoAnimationCallback : TimeInfoAnimationDirector.Callback {
        override fun onProgressChanged(progress: Float) {
            setTimeInfoProgress(progress)
        }
    }
}
