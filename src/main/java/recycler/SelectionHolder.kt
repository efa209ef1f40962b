package recycler

import adapter.AdapterDiffCallback

/**
 * The diff rule of the boost paywall list: a row whose selection changed is a new item, so the
 * list redraws the old and the new selected boost.
 */
class SelectionHolder : AdapterDiffCallback()
