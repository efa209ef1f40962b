/*
 * Matcher that accepts only PeriodProgressItem instances and ignores the position.
 */
package paywall.adapters2

import app.billing5.PeriodProgressItem
import adapter.ListItem

internal val ActionItemCheck = { item: ListItem, _: Int ->
    item is PeriodProgressItem
}
