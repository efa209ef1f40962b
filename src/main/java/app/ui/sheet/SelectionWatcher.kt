package app.ui.sheet

/**
 * Told by an input field when its selection (or cursor) moves, with the old and the new range;
 * the comment input's mention and formatting controllers keep the cursor out of spans with it.
 */
interface SelectionWatcher {
    fun onSelectionChanged(oldStart: Int, oldEnd: Int, start: Int, end: Int)
}
