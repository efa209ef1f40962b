/*
 * List item holding one Int tint; equality compares that tint.
 */
package app.adapteritems

import adapter.ListItem

data class FooterAdapterItem(val backgroundTint: Int) : ListItem
