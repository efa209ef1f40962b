/*
 * Lays out a vertical grid three spans wide in which tiles at the positions isTailPosition picks
 * span two by two and all other tiles span one by one.
 */
package mobi.garlavel.explore2.ui.element.content.layoutmanager

import co.`milavia`.bricks.layoutmanager.SpannedGridLayoutManager
import app.geometry.Size2

class ContentTailsLayoutManager : SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3) {

    init {
        // The lookup returns a span size for an adapter position, so the grid asks isTailPosition
        // about every position it lays out.
        val spanSizeLookup = ContentTailsSpanSizeLookup { position: Int ->
            if (isTailPosition(position)) {
                Size2(2, 2)
            } else {
                Size2(1, 1)
            }
        }

        setSpanSizeLookup(spanSizeLookup)
    }

    /**
     * Worked example: position 4 becomes 5, which falls in block 0, an even block, and 5 % 9 == 5,
     * so it is a tail. Position 12 becomes 13, which falls in block 1, an odd block, and 13 % 9 ==
     * 4, so it is also a tail.
     */
    companion object {

        // One 2x2 tile per block of nine: 1-based index % 9 == 5 in even blocks, == 4 in odd ones
        fun isTailPosition(position: Int) = (position + 1).let { nextPosition ->
            isEven(nextPosition / 9) && nextPosition % 9 == 5 ||
                    !isEven(nextPosition / 9) && nextPosition % 9 == 4
        }

        private fun isEven(position: Int): Boolean = position % 2 == 0
    }

    class ContentTailsSpanSizeLookup(property: (Int) -> Size2) : SpannedGridLayoutManager.SpanSizeLookup(property)
}
