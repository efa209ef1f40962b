/*
 * create inflates one layout for each SharingItemKind view type, and each holder then binds a
 * FeedAction and a click callback. The adapter must pass SharingItemKind.viewType values, because
 * fromViewType throws NoSuchElementException for any other number.
 */
package feed.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R

/**
 * The share sheet's rows, one per [SharingItemKind]; a tap hands the row's action back.
 */
sealed class SharingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A loaded drawable, such as an installed app's icon set by ShareAppIcons, takes precedence
     * over iconRes. Each bind replaces the click listener, so a recycled row reports its new
     * action.
     */
    protected fun bindIconAndTitle(action: FeedAction, clickAction: (FeedAction) -> Unit) {
        val icon = itemView.findViewById<ImageView>(R.id.sharingItemIcon)
        if (action.icon != null) icon.setImageDrawable(action.icon) else icon.setImageResource(action.iconRes)
        itemView.findViewById<TextView>(R.id.sharingItemTitle).setText(action.titleRes)
        itemView.setOnClickListener { clickAction(action) }
    }

    class ActionViewHolder(itemView: View) : SharingViewHolder(itemView) {
        fun bind(action: FeedAction, clickAction: (FeedAction) -> Unit) = bindIconAndTitle(action, clickAction)
    }

    /**
     * This binds the same way as ActionViewHolder; only the inflated layout differs.
     */
    class IconActionViewHolder(itemView: View) : SharingViewHolder(itemView) {
        fun bind(action: FeedAction, clickAction: (FeedAction) -> Unit) = bindIconAndTitle(action, clickAction)
    }

    class TextActionViewHolder(itemView: View) : SharingViewHolder(itemView) {
        /** A button row: only the title, in the action's own text style. */
        fun bindSpecial(action: FeedAction, clickAction: (FeedAction) -> Unit) {
            val title = itemView.findViewById<TextView>(R.id.sharingItemTitle)
            title.setText(action.titleRes)
            // The button's look comes from the action's styleRes, which is applied on top of the
            // layout.
            TextViewCompat.setTextAppearance(title, action.styleRes)
            itemView.setOnClickListener { clickAction(action) }
        }
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int): SharingViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The when covers every kind, so adding a kind to SharingItemKind requires a new
            // layout branch here.
            return when (SharingItemKind.fromViewType(viewType)) {
                SharingItemKind.ACTION -> ActionViewHolder(inflater.inflate(R.layout.sharing_item_action, parent, false))
                SharingItemKind.ICON -> IconActionViewHolder(inflater.inflate(R.layout.sharing_item_icon, parent, false))
                SharingItemKind.BUTTON -> TextActionViewHolder(inflater.inflate(R.layout.sharing_item_button, parent, false))
            }
        }
    }
}
