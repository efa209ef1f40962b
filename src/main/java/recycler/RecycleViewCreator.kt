package recycler

import viewcreator.ViewCreator

/**
 * The gallery's list view creator for the RecyclerView list; provided as the [ViewCreator].
 */
class RecycleViewCreator : ViewCreator
