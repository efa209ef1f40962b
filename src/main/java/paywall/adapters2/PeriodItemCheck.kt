/*
 * Matcher that accepts only PeriodItem instances and ignores the position.
 */
package paywall.adapters2

import app.billing5.PeriodItem
import adapter.ListItem

internal val PeriodItemCheck = { item: ListItem, _: Int ->
    item is PeriodItem
}
