package adapter.item

import recycler.BaseAdapterItem

/**
 * A single shared instance, so every placeholder row is the same object.
 */
object PlaceholderAdapterItem : BaseAdapterItem()
