package app.mainmenu

import javax.inject.Inject
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gif.DateFormatter
import app.view.ext.inflate
import co.briroto.x.R
import menu.MenuActionsDirector
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.orm.model.Counters

/**
 * The rows of the main menu panel (BaseMenuPresenter names its adapter so): the visible items in
 * menu order, each with its unread count, the selected one marked. A tap on a row asks the actions
 * director to open that item. The visible items are read again whenever the adapter is put on a
 * list, as the presenter does on every attach.
 */
class GalleryComponent @Inject constructor(
    private val itemsFilter: MainMenuItemFilter,
    private val actionsDirector: MenuActionsDirector,
) : RecyclerView.Adapter<GalleryComponent.ItemHolder>() {

    private var items: List<MenuItem2> = emptyList()
    private val titleOverrides = HashMap<MenuItem2, String>()
    private var featuredCount: Int? = null

    var counters: Counters = Counters()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedItem: MenuItem2? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The featured feed's unseen count from the new counter; it wins over [counters]' featured. */
    fun setCount(count: Int) {
        featuredCount = count
        notifyDataSetChanged()
    }

    /** Shows [title] in place of the item's own title (the chats row shows its unread count). */
    fun setItemTitle(item: MenuItem2, title: String) {
        titleOverrides[item] = title
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        items = itemsFilter.getVisibleItems()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(parent.inflate(R.layout.menu_item))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val count = countOf(item)
        val title = titleOverrides[item] ?: item.title
        holder.titleView.text = if (count > 0) "$title  ${DateFormatter.formatCount(count)}" else title
        holder.iconView.visibility = View.GONE
        holder.itemView.isSelected = item == selectedItem
        holder.itemView.setOnClickListener { actionsDirector.navigate(item, null) }
    }

    private fun countOf(item: MenuItem2): Int = when (item) {
        MenuItem2.FEATURED -> featuredCount ?: counters.featured
        MenuItem2.SUBSCRIPTIONS -> counters.subscriptions
        MenuItem2.COLLECTIVE -> counters.collective
        else -> 0
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val iconView: ImageView = view.findViewById(R.id.ivIcon)
    }
}
