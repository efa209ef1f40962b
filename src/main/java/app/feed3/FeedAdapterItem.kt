package app.feed3

import app.recycler.IndexedValue2

/**
 * A feed row that holds one loaded item (a news entry, a guest, a user, a commented post) typed,
 * with the view type it is drawn with.
 */
open class FeedAdapterItem<T>(override val value: T, viewType: Int) : IndexedValue2(value, viewType)
