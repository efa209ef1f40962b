/*
 * List items that pair a ConsentCategory with a title and an optional Drawable, in two variants
 * marked by color interfaces. Black gets equals, hashCode and toString from being a data class.
 * Gray declares the same three fields with private setters and writes equals, hashCode and
 * toString by hand over all three. A Black and a Gray are never equal.
 */
package app.adapteritems

import adapter.ListItem
import android.graphics.drawable.Drawable
import consent.ConsentCategory
import variant.BlackVariant
import variant.GrayVariant

sealed class MoreAdapterItem : ListItem {

    abstract val type: ConsentCategory
    abstract val moreTitle: String
    abstract val moreIcon: Drawable?

    data class Black(
        override val type: ConsentCategory,
        override val moreTitle: String,
        override val moreIcon: Drawable?
    ) : MoreAdapterItem(), BlackVariant

    class Gray protected constructor() : MoreAdapterItem(), GrayVariant {

        override lateinit var type: ConsentCategory
            private set

        override lateinit var moreTitle: String
            private set

        override var moreIcon: Drawable? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Gray) return false
            return type == other.type && moreTitle == other.moreTitle && moreIcon == other.moreIcon
        }

        /**
         * Standard multiplier-31 fold over type, title and icon, with a null icon contributing 0.
         */
        override fun hashCode(): Int =
            (type.hashCode() * 31 + moreTitle.hashCode()) * 31 + (moreIcon?.hashCode() ?: 0)

        override fun toString(): String = "Gray(type=$type, moreTitle=$moreTitle, moreIcon=$moreIcon)"
    }
}
