/*
 * Extends LinearLayoutManager with a switch that blocks all scrolling, a backward-scroll limit
 * tied to an adapter position, and a pending scroll target. setPendingScroll stores the target.
 * The next layout pass that has items applies it, and SavedState carries it across recreation
 * alongside the base class state. Backward deltas pass through clampScrollDelta before reaching
 * the base scroll code. Forward deltas go through unchanged.
 */
package mobi.garlavel.gallery_new.items.recycleview

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hints.ExtraLayoutSpaceHint
import co.`milavia`.bricks.DontObfuscate

class NewGalleryLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Read only by getExtraLayoutSpace. Any value of zero or less, including this initial -1,
     * falls back to LAYOUT_SPACE_DEFAULT.
     */
    private var extraLayoutSpace = -1
    private var scrollEnabled = true
    private var pendingScrollPosition = RecyclerView.NO_POSITION
    private var pendingScrollOffset = Int.MIN_VALUE
    /**
     * The highest adapter position whose child may stop a backward scroll. The initial -1 matches
     * no position, since positions start at 0, so nothing is clamped until setScrollLimit is
     * called.
     */
    private var scrollLimit = -1

    companion object {
        private const val LAYOUT_SPACE_DEFAULT = 100
    }

    init {
        // The base class recycles its children when the RecyclerView is detached, instead of
        // keeping them attached.
        recycleChildrenOnDetach = true
    }

    // Stops a backward scroll at the edge of the last attached child whose position is within scrollLimit.
    private fun clampScrollDelta(delta: Int, isVertical: Boolean): Int {
        if (childCount != 0) {
            var limitChild: View? = null
            // Scans from the last child toward the first, so it picks the last child in layout
            // order whose position is at most scrollLimit. For example, with children at positions
            // 4 to 9 and scrollLimit 6, position 6 is chosen.
            for (index in childCount - 1 downTo 0) {
                val child = getChildAt(index)!!
                val adapterPosition = getPosition(child)
                if (scrollLimit >= adapterPosition) {
                    limitChild = child
                    break
                }
            }
            // For a negative delta, coerceAtLeast caps the move at the chosen child's leading
            // edge. With delta -80 and the child's top at -50, the scroll becomes -50, which
            // brings that edge to 0.
            return if (limitChild != null) {
                if (isVertical) {
                    delta.coerceAtLeast(getDecoratedTop(limitChild))
                } else {
                    delta.coerceAtLeast(getDecoratedLeft(limitChild))
                }
            } else {
                delta
            }
        }
        return delta
    }

    /**
     * When false, both scroll methods consume 0 for any delta, so the list does not move.
     */
    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    fun setScrollLimit(position: Int) {
        scrollLimit = position
    }

    /**
     * Nothing moves here. The target is applied at the next layout pass that sees at least one
     * item.
     */
    fun setPendingScroll(position: Int, offset: Int) {
        pendingScrollPosition = position
        pendingScrollOffset = offset
    }

    /**
     * The base class lays out 100 extra pixels beyond the visible area unless extraLayoutSpace is
     * positive.
     */
    @ExtraLayoutSpaceHint
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else {
            LAYOUT_SPACE_DEFAULT
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The target is handed over before super.onLayoutChildren so the base layout anchors on
        // it. With zero items it is kept for a later pass.
        if (pendingScrollPosition != RecyclerView.NO_POSITION && state.itemCount > 0) {
            scrollToPositionWithOffset(pendingScrollPosition, pendingScrollOffset)
            // Resetting the target means it applies once, and later layouts keep whatever scroll
            // position the list has.
            pendingScrollPosition = RecyclerView.NO_POSITION
            pendingScrollOffset = Int.MIN_VALUE
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var clearState: Parcelable? = state
        // Unwraps the base class state from SavedState. Any other Parcelable is passed to super
        // unchanged.
        if (state != null && state is SavedState) {
            pendingScrollOffset = state.pendingPosOffset
            pendingScrollPosition = state.pendingTargetPos
            clearState = state.superState
        }
        super.onRestoreInstanceState(clearState)
    }

    /**
     * The state is always wrapped, even when no target is pending and the position is NO_POSITION.
     */
    override fun onSaveInstanceState(): Parcelable {
        return SavedState(pendingScrollPosition, pendingScrollOffset, super.onSaveInstanceState())
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return when {
            // Returning 0 tells RecyclerView nothing was consumed, both when scrolling is off and
            // when the axis does not match the orientation.
            !scrollEnabled || orientation == VERTICAL -> 0
            // Only negative deltas are clamped against scrollLimit. Positive ones go straight to
            // the base class.
            dx < 0 -> super.scrollHorizontallyBy(clampScrollDelta(dx, false), recycler, state)
            else -> super.scrollHorizontallyBy(dx, recycler, state)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return when {
            !scrollEnabled || orientation == HORIZONTAL -> 0
            // Follows the same rule as the horizontal case, using the child's top instead of its
            // left edge.
            dy < 0 -> super.scrollVerticallyBy(clampScrollDelta(dy, true), recycler, state)
            else -> super.scrollVerticallyBy(dy, recycler, state)
        }
    }

    /**
     * Pairs the pending scroll target with the base class state so that both survive a save and
     * restore.
     */
    @DontObfuscate
    private data class SavedState(
        val pendingTargetPos: Int,
        val pendingPosOffset: Int,
        val superState: Parcelable?
    ) :
        Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState = SavedState(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readParcelable(SavedState::class.java.classLoader)
                )

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Writes the two ints and then the nested state, in the same order createFromParcel reads
         * them back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(pendingTargetPos)
            parcel.writeInt(pendingPosOffset)
            parcel.writeParcelable(superState, flags)
        }
    }
}
