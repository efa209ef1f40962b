/*
 * String-text list items in two variants. Gray is a data class, while Black writes equals,
 * hashCode and toString by hand over a lateinit text with a private setter.
 */
package app.adapteritems

import adapter.ListItem
import variant.BlackVariant
import variant.GrayVariant

sealed class StringAdapterItem : ListItem {

    abstract val text: String

    class Black protected constructor() : StringAdapterItem(), BlackVariant {

        override lateinit var text: String
            private set

        /**
         * Only another Black with equal text matches, so a Gray with the same string is never
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Black) return false
            return text == other.text
        }

        override fun hashCode(): Int = text.hashCode()

        override fun toString(): String = "Black(text=$text)"
    }

    data class Gray(override val text: String) : StringAdapterItem(), GrayVariant
}
