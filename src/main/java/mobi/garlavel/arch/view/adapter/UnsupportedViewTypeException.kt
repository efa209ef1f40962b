package mobi.garlavel.arch.view.adapter

/**
 * Thrown by a list's view factory asked for a view type it has no entry for: a programming error
 * in the list's items, not a state to recover from.
 */
class UnsupportedViewTypeException(viewType: Int) : IllegalArgumentException("Unsupported view type: $viewType")
