/*
 * A list row holding one image int, compared by value.
 */
package app.billing5

import adapter.ListItem

data class HeaderFeatureItem(val image: Int) : ListItem {
    override fun toString(): String = "HeaderFeatureAdapterItemPw4(image=$image)"
}
