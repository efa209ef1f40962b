/*
 * List items carrying CharSequence text in three variants; Black and Gray also implement a color
 * variant interface, while Transparent implements none.
 */
package app.adapteritems

import adapter.ListItem
import variant.BlackVariant
import variant.GrayVariant

sealed class CharSequenceAdapterItem : ListItem {

    abstract val text: CharSequence

    data class Black(override val text: CharSequence) : CharSequenceAdapterItem(), BlackVariant

    data class Gray(override val text: CharSequence) : CharSequenceAdapterItem(), GrayVariant

    data class Transparent(override val text: CharSequence) : CharSequenceAdapterItem()
}
