package mobi.garlavel.profile.myactivity.holders

/**
 * A header row of the activity feed ("New", "Viewed"). The header that follows other rows gets a
 * gap above it, the one at the top does not.
 */
data class Category(val title: String, val hasTopPadding: Boolean)
