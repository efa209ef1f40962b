/*
 * List item holding one Int tint; equality compares that tint.
 */
package app.adapteritems

import adapter.ListItem

data class HeaderAdapterItem(val backgroundTint: Int) : ListItem
