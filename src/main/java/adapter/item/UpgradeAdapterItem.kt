/*
 * A list row holding one Spanned text, compared through data-class equality on that text.
 */
package adapter.item

import android.text.Spanned
import adapter.ListItem

data class UpgradeAdapterItem(val text: Spanned) : ListItem
