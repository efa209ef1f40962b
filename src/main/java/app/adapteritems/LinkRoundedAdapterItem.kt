/*
 * List item wrapping one Spanned; equality delegates to Spanned's equals.
 */
package app.adapteritems

import adapter.ListItem
import android.text.Spanned

data class LinkRoundedAdapterItem(
    val text: Spanned
) : ListItem
