/*
 * A list row pairing slider child rows with a PeriodPricing; the private sliderItems still takes
 * part in equality.
 */
package app.billing5

import adapter.ListItem

data class PeriodItem(
    private val sliderItems: List<ListItem>,
    val periodItem: PeriodPricing,
) : ListItem {

    override fun toString(): String = "PeriodAdapterItemPw4(sliderItems=$sliderItems, periodItem=$periodItem)"

}
