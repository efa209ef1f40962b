/*
 * Immutable ListItem carrying one Spanned text, so its styling spans are kept.
 */
package app.slider

import android.text.Spanned
import adapter.ListItem

data class DescriptionAdapterItemPw2(
    val privacy: Spanned
) : ListItem
