/*
 * Flattens the dashboard's sections into one RecyclerView list of plain TextViews: a bold title
 * row for each section, followed by a normal row for each of its items. Rows are stored as pairs
 * of a title flag and a function that renders the text. UiText values are therefore resolved
 * against the bound view's context only when a row is bound. updateItems replaces the whole list
 * at once.
 */
package p.haeg.adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows the dashboard's sections as one list: each section's title, then a line per item. */
internal class SectionsAdapter : RecyclerView.Adapter<SectionsAdapter.RowHolder>() {
    /**
     * Rows are (isTitle, text producer). For example, sections with 2 and 0 items give four rows:
     * title, item, item, title.
     */
    private var rows: List<Pair<Boolean, (TextView) -> String>> = emptyList()

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun updateItems(sections: List<IntegrationSection>) {
        // A section with no items still yields its title row.
        rows = sections.flatMap { section ->
            listOf<Pair<Boolean, (TextView) -> String>>(true to { view -> section.title.resolve(view.context) }) +
                section.items.map { item -> false to { view: TextView -> textOf(item, view) } }
        }
        // The list is rebuilt whole, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * A single view type serves titles and items alike; setPadding takes raw pixels.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(24, 8, 24, 8)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val (isTitle, text) = rows[position]
        // Set on every bind, because a recycled view may have held a title before.
        holder.text.setTypeface(null, if (isTitle) Typeface.BOLD else Typeface.NORMAL)
        holder.text.text = text(holder.text)
    }

    /**
     * For example, a network with only an interstitial limit of 30 reads "name · SDK x · adapter y
     * · interstitial limit 30s · STATUS", because listOfNotNull drops the missing limit.
     */
    private fun textOf(item: DashboardItem, view: TextView): String = when (item) {
        is DashboardItem.InfoItem -> "${item.key.resolve(view.context)}: ${item.value.resolve(view.context)}"
        is DashboardItem.FormatItem -> item.adFormat.name
        is DashboardItem.StatusItem -> item.status.text
        is DashboardItem.NetworkListItem -> item.adUnitIds.joinToString().ifEmpty { "No ad units" }
        is DashboardItem.AdNetworkItem -> listOfNotNull(
            item.name,
            "SDK ${item.sdkVersion}",
            "adapter ${item.adapterVersion}",
            item.interstitialTimeLimit?.let { "interstitial limit ${it}s" },
            item.rewardedTimeLimit?.let { "rewarded limit ${it}s" },
            item.adapterStatus.name,
        ).joinToString(" · ")
    }
}
