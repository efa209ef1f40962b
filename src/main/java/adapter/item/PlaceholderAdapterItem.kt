/*
 * A stateless singleton adapter item, so all placeholder rows share one instance.
 */
package adapter.item

import adapter.BaseAdapterItem

object PlaceholderAdapterItem : BaseAdapterItem()
