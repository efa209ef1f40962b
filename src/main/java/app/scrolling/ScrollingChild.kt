package app.scrolling

/**
 * A view inside a sliding panel that decides itself whether it can still scroll at a touch point, so
 * that the panel's scroll helper leaves the drag to it instead of moving the panel.
 */
interface ScrollingChild {
    fun canScroll(x: Int, y: Int, up: Boolean): Boolean
}
