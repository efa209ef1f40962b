package app.playback

import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.OnScrollListener] filter which provides only scroll delta
 */
abstract class ScrollDeltaListener : RecyclerView.OnScrollListener() {
    /**
     * Only the vertical delta reaches subclasses; horizontal scroll dx is dropped.
     */
    abstract fun onScrolledBy(dy: Int)
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrolledBy(dy)
    }
}
