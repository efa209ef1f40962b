/*
 * Builds the smiles-count label. It joins a localized less-than or more-than prefix with a
 * bucketed amount formatted into a plural string, and shows the amount part in bold.
 */
package map.connect

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import co.briroto.x.R

object SmilesCountFormatter {

    fun formatSmilesCount(context: Context, smilesCount: Long): SpannableStringBuilder =
        with(SpannableStringBuilder()) {
            val prefix = context.getString(if (smilesCount < 1000) R.string.less_then else R.string.more_then)
            // Every count under 10000 maps to "1k". For example, 5000 gets the more-than prefix
            // with "1k", 50000 gives "10k" and 250000 gives "100K".
            val suffix = if (smilesCount < 1000 || smilesCount < 10000) {
                "1k"
            } else when {
                smilesCount < 100000 -> "10k"
                smilesCount < 1000000 -> "100K"
                smilesCount < 10000000 -> "1M"
                else -> "10M"
            }
            val smilesAmountString = String.format(context.getString(R.string.plurals_smiles_count_many_android), suffix)
            val infoString = "$prefix $smilesAmountString"
            append(infoString)
            // the amount part is shown in bold
            val indexBoldStart = indexOf(smilesAmountString)
            setSpan(StyleSpan(Typeface.BOLD), indexBoldStart, indexBoldStart + smilesAmountString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            this
        }
}
