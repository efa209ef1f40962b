package recycler.snap

import androidx.recyclerview.widget.RecyclerView

/**
 * Provides the adapter position of the current item of an attached [RecyclerView].
 */
interface ScrollPositionProvider {
    fun attach(recyclerView: RecyclerView?)

    /**
     * Returns -1 when nothing is attached or there is no current item.
     */
    fun getPosition(): Int
}
