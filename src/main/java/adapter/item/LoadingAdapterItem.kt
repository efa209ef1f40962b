/*
 * A single stateless adapter item, so every loading row shares one instance.
 */
package adapter.item

import adapter.BaseAdapterItem

object LoadingAdapterItem : BaseAdapterItem()
