package app.adapteritems

import adapter.ListItem
import variant.BlackVariant
import variant.GrayVariant

sealed class EmptyAdapterItem : ListItem {

    /**
     * Identity equality is enough because each subtype has exactly one instance.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    // Every subtype is a single object, so the class alone identifies the item.
    override fun hashCode(): Int = javaClass.hashCode()

    object Spacer : EmptyAdapterItem(), BlackVariant
    object Divider : EmptyAdapterItem(), GrayVariant
}
