/*
 * Wraps a single badge model as a list item for the badge adapter.
 */
package badge.adapter

import adapter.ListItem
import api.model.Badge3 as Badge

data class BadgeAdapterItem(
    val badge: Badge
) : ListItem
