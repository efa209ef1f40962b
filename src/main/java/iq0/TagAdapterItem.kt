/*
 * List item that carries one tag string. Equality and hash code depend only on that string, so two
 * items with the same tag compare equal.
 */
package iq0

import adapter.ListItem

class TagAdapterItem(
    val tag: String
) : ListItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagAdapterItem) return false

        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "TagAdapterItem(tag=$tag)"
    }
}
