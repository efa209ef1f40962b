/*
 * Inflates one debug info panel and exposes its text views, optionally painting each background
 * with a single color.
 */
package ads.banner3

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ext.inflate
import co.`milavia`.bricks.ads.R

class BannerInfoHolder(root: ViewGroup, color: Int?) {
    /**
     * If the inflated view does not carry LinearLayout params, the safe cast skips the weight.
     */
    val rootView: View = root.inflate(R.layout.ad_debug_info, false).apply {
        // make panels expand evenly in LinearLayout
        (layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
    }

    /**
     * A null color leaves every background as the layout defines it.
     */
    val tierView: TextView = rootView.findViewById<TextView>(R.id.tier_name).apply {
        color?.let { setBackgroundColor(it) }
    }

    val adapterNameView: TextView = rootView.findViewById<TextView>(R.id.adapter_name).apply {
        color?.let { setBackgroundColor(it) }
    }

    val bidsView: TextView = rootView.findViewById<TextView>(R.id.bidding_status).apply {
        color?.let { setBackgroundColor(it) }
    }

    private val footerView: TextView = rootView.findViewById<TextView>(R.id.debug_footer).apply {
        color?.let { setBackgroundColor(it) }
    }

    /**
     * True gives 12 and false gives 8 on all four views; the private footer changes only here, and
     * setTextSize(float) takes scaled pixels.
     */
    fun applyTextSize(isPrimary: Boolean) {
        val textSize = if (isPrimary) 12f else 8f
        with(tierView) { setTextSize(textSize) }
        with(adapterNameView) { setTextSize(textSize) }
        with(bidsView) { setTextSize(textSize) }
        with(footerView) { setTextSize(textSize) }
    }
}
