package adapter.item

import recycler.BaseAdapterItem

/**
 * A stateless singleton; every loading row shares this one instance.
 */
object LoadingAdapterItem : BaseAdapterItem()
