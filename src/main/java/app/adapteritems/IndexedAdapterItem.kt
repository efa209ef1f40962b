/*
 * Indexed text list items in two variants. Black gets value equality as a data class, while Gray
 * writes the same equality by hand over fields with private setters. Both compare index and text,
 * and a Black never equals a Gray.
 */
package app.adapteritems

import adapter.ListItem
import variant.BlackVariant
import variant.GrayVariant

sealed class IndexedAdapterItem : ListItem {

    abstract val index: Int
    abstract val text: String

    data class Black(override val index: Int, override val text: String) : IndexedAdapterItem(), BlackVariant

    class Gray protected constructor() : IndexedAdapterItem(), GrayVariant {

        override var index: Int = 0
            private set

        /**
         * Because text is lateinit, hashCode and toString throw until it has been assigned.
         */
        override lateinit var text: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Gray) return false
            return index == other.index && text == other.text
        }

        /**
         * Folds the two fields with multiplier 31, so index 2 contributes 62 before the text's
         * hash is added.
         */
        override fun hashCode(): Int = index.hashCode() * 31 + text.hashCode()

        override fun toString(): String = "Gray(index=$index, text=$text)"
    }
}
