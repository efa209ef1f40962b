/*
 * Spanned-text list items in two variants. Gray is a data class, while Black writes equals,
 * hashCode and toString by hand over a lateinit text with a private setter.
 */
package app.adapteritems

import adapter.ListItem
import android.text.Spanned
import variant.BlackVariant
import variant.GrayVariant

sealed class SpannedAdapterItem : ListItem {

    abstract val text: Spanned

    class Black protected constructor() : SpannedAdapterItem(), BlackVariant {

        /**
         * Because text is lateinit, hashCode and toString throw until a value has been assigned.
         */
        override lateinit var text: Spanned
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Black) return false
            return text == other.text
        }

        override fun hashCode(): Int = text.hashCode()

        override fun toString(): String = "Black(text=$text)"
    }

    data class Gray(override val text: Spanned) : SpannedAdapterItem(), GrayVariant
}
