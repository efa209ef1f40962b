package app.chat.timeinfo

/**
 * Shares one swipe offset among the message rows of a chat: dragging the list sideways reveals
 * every row's time at once, so each visible row registers a callback and follows the progress.
 */
class TimeInfoAnimationDirector {

    interface Callback {
        fun onProgressChanged(progress: Float)
    }

    private val callbacks = LinkedHashSet<Callback>()
    private var progress = 0f

    fun currentProgress(): Float = progress

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun setProgress(value: Float) {
        if (value == progress) return
        progress = value
        callbacks.toList().forEach { it.onProgressChanged(value) }
    }
}
