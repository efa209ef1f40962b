package app.playback

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import ui.recycler.runWhenAdapterReady
import javax.inject.Inject

/**
 * Keeps at most one playback playing: the one whose bounds centre is nearest the RecyclerView's
 * screen centre.
 */
class PlaybackScrollController @Inject constructor() : ScrollDeltaListener() {

    /**
     * A set, so adding the same playback twice keeps one entry.
     */
    private val playbacks = mutableSetOf<Playback>()
    private var anchorRect: Rect? = null

    //offset which is changing while scrolls recyclerView
    private var scrollOffset = 0

    /**
     * anchorRect is only set here, so scroll-driven reselection stays off until the first items
     * are visible.
     */
    private fun onFirstItemsVisible(recyclerView: RecyclerView) {
        //When layout completes and all items are visible.
        //Define anchorRect for further items manipulation
        anchorRect = recyclerView.getScreenRect()
        selectClosest()
    }

    fun attach(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(this)
        //Execute only if first items is loaded to recyclerView
        recyclerView.runWhenAdapterReady { onFirstItemsVisible(this) }
    }

    /**
     * Pauses but keeps the registered playbacks, so a later attach can resume one.
     */
    fun detach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(this)
        pauseAll()
    }

    /**
     * Removing first keeps the listener from being registered twice.
     */
    fun reattach(recyclerView: RecyclerView) {
        detach(recyclerView)
        attach(recyclerView)
    }

    fun addPlayback(playback: Playback) {
        playbacks.add(playback)
    }

    fun removePlayback(playback: Playback) {
        playbacks.remove(playback)
    }

    /**
     * Calculates distance from the center of current [Rect] to the center of [anchorRect]
     * @return Hypotenuse of a right triangle created by split input Rect.
     */
    private fun Rect.distanceToCenter() = sqrt(
        (centerX() - anchorRect!!.centerX()).toDouble().pow(2) +
                (centerY() - anchorRect!!.centerY()).toDouble().pow(2)
    ).toInt()

    /**
     * @return Bounds of the view in screen coordinates.
     */
    private fun View.getScreenRect(): Rect {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return Rect(
            location[0],
            location[1],
            location[0] + width,
            location[1] + height
        )
    }

    private fun selectClosest() {
        // On an empty set this is null: nothing is paused and nothing plays. Example: centres 50
        // and 120 px from the anchor pick the first.
        val closestPlayback = playbacks.minByOrNull { it.bounds.distanceToCenter() }
        // Others are paused before the closest plays, so two never play together.
        playbacks
            .filter { it != closestPlayback }
            .forEach { it.pause() }
        closestPlayback?.play()
    }

    /**
     * Pauses all [Playback]
     */
    private fun pauseAll() {
        playbacks.forEach { it.pause() }
    }

    override fun onScrolledBy(dy: Int) {
        scrollOffset += dy

        //Reselect the closest playback once scrolled far enough
        if (anchorRect != null && abs(scrollOffset) >= 100) {
            scrollOffset = 0
            selectClosest()
        }
    }

}
