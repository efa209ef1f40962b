/*
 * Matcher that accepts only HeaderSliderItem instances and ignores the position.
 */
package paywall.adapters2

import app.billing5.HeaderSliderItem
import adapter.ListItem

internal val HeaderSliderItemCheck = { item: ListItem, _: Int ->
    item is HeaderSliderItem
}
