/*
 * Pairs a required primary ad entry with an optional secondary entry.
 */
package ads.nativead.model

data class DoubleAdBaseItem(
    val primaryAdBaseItem: AdBaseItem,
    val secondaryAdBaseItem: AdBaseItem?,
)
