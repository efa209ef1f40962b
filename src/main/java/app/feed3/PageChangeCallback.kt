package app.feed3

import status.ActivityState

/**
 * What a gallery pager reports to the parts that follow it (players, panels, ad holders); each
 * listener overrides only the events it needs.
 */
interface PageChangeCallback {

    /** The page shown changed from [oldPosition] to [position]. */
    fun onPageChanged(oldPosition: Int, position: Int) = Unit

    /** Same event as [onPageChanged], for listeners that track positions rather than pages. */
    fun onPositionChanged(oldPosition: Int, newPosition: Int) = Unit

    /** The pager moved by [dx], [dy] while on [currentPosition], having started from [startPosition]. */
    fun onScrolled(startPosition: Int, currentPosition: Int, dx: Int, dy: Int) = Unit

    /** Scrolling started ([ActivityState.ACTIVE]) or settled ([ActivityState.INACTIVE]) on [position]. */
    fun onScrollStateChanged(scrollState: ActivityState, startPosition: Int, position: Int) = Unit
}
