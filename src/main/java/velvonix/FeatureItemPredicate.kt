/*
 * Adapter matcher that accepts any FeatureAdapterItem whatever its position.
 */
package velvonix

import adapter.ListItem

internal val isFeatureItem: (item: ListItem, position: Int) -> Boolean = { item, _ ->
    item is FeatureAdapterItem
}
