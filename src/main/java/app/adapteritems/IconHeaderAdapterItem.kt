/*
 * List item holding one String; equal texts make equal items.
 */
package app.adapteritems

import adapter.ListItem

data class IconHeaderAdapterItem(val text: String) : ListItem
