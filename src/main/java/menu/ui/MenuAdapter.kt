/*
 * Shows a fixed list of menu entries in a RecyclerView, inflating one menu_item row per entry.
 * Binding fills each row's icon and title from the entry's resource ids, hiding or clearing them
 * when an id is null or -1. It then installs a click listener that passes the entry to the
 * selection callback. Resources are resolved through the row view's own context.
 */
package menu.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemedResources
import app.view.ext.inflate
import co.briroto.x.R
import views.ViewUtils

/** Adapter for a list of menu items. */
class MenuAdapter<in T: MenuItem2>(
    private val menu: List<T>,
    private val menuItemSelected: (T) -> Unit
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    private fun onItemClick(item: T, view: View) {
        menuItemSelected.invoke(item)
    }

    /**
     * A null or -1 icon hides the image and drops any drawable left from a recycled row; otherwise
     * the themed drawable for that id is shown.
     */
    private fun bindIcon(holder: MenuViewHolder, item: MenuItem2) {
        val icon = item.icon
        if (icon == null || icon == -1) {
            ViewUtils.setVisible(holder.iconView, false)
            holder.iconView.setImageDrawable(null)
        } else {
            ViewUtils.setVisible(holder.iconView, true)
            holder.iconView.setImageDrawable(ThemedResources.getDrawable(holder.itemContext, icon))
        }
    }

    private fun bindTitle(holder: MenuViewHolder, item: MenuItem2) {
        val titleId = item.title
        // Clearing the text on a missing id keeps a recycled row from showing an old title.
        if (titleId == null || titleId == -1) {
            holder.titleView.text = null
        } else {
            holder.titleView.text = holder.itemContext.getString(titleId)
        }
    }


    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = menu[position]
        bindIcon(holder, item)
        bindTitle(holder, item)
        holder.itemView.setOnClickListener{ onItemClick(item, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder
            = MenuViewHolder(parent.inflate(R.layout.menu_item))

    override fun getItemCount(): Int = menu.size

    /** View holder for a menu item. */
    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val iconView: ImageView = view.findViewById(R.id.ivIcon)
        val itemContext: Context get() = itemView.context
    }
}
