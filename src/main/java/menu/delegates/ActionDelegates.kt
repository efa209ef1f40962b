/*
 * Builds an adapter delegate for ZenmeLinAdapterItem rows. The matcher admits only that type, the
 * inflater creates the row from its layout, and the initializer finds the icon and title, sets a
 * row click listener and registers a bind block. Binding copies the title, text color, icon and
 * icon tint from the item, and a click passes the item's id and group to the caller's lambda.
 */
package menu.delegates

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.menu.impl.R
import channels.ChannelGroup
import app.feed.items.ZenmeLinAdapterItem

/**
 * Функция для создания делегата действия для RecyclerView
 *
 * @param onClick лямбда для обработки нажатий на элемент
 * @return AdapterDelegate<ZenmeLinAdapterItem> делегат
 */
fun createActionDelegate(
	onClick: (String, ChannelGroup) -> Unit,
): AdapterDelegate<ZenmeLinAdapterItem> = AdapterDelegateImpl(
	layoutId = R.layout.a,
	matcher = ActionItemMatcher::matches,
	initializer = { bindActionView(onClick, it) },
	inflater = ActionViewCreator::createView
)


private fun bindActionView(
	function: (String, ChannelGroup) -> Unit,
	holder: DelegateViewHolder<*>
) {
	// The views are found in the initializer, outside the bind block, so each bind reuses these
	// references.
	val icon = holder.findViewById<ImageView>(R.id.e)
	val title = holder.findViewById<TextView>(R.id.l)

	// The listener reads holder.item at click time rather than when it is set, so it reports
	// whichever item is bound at that moment.
	holder.itemView.setOnClickListener { onActionClick(function, holder, it) }

	holder.onBind { bindActionItem(title, holder, icon, it) }
}

private fun onActionClick(
	function: (String, ChannelGroup) -> Unit,
	holder: DelegateViewHolder<*>,
	view: View
) {
	// The cast depends on the matcher admitting only ZenmeLinAdapterItem; any other item type
	// would throw ClassCastException here.
	function((holder.item as ZenmeLinAdapterItem).id,
		(holder.item as ZenmeLinAdapterItem).group)
}

private fun bindActionItem(
	title: TextView,
	holder: DelegateViewHolder<*>,
	icon: ImageView,
	it: List<Any>
) {
	title.text = (holder.item as ZenmeLinAdapterItem).title
	title.setTextColor((holder.item as ZenmeLinAdapterItem).color)
	icon.setImageResource((holder.item as ZenmeLinAdapterItem).icon)
	// SRC_IN keeps the icon's shape and alpha but replaces its colors with iconColor.
	icon.setColorFilter((holder.item as ZenmeLinAdapterItem).iconColor, PorterDuff.Mode.SRC_IN)
}

private object ActionItemMatcher {
	fun matches(item: ListItem, position: Int): Boolean {
		return item is ZenmeLinAdapterItem
	}
}

private object ActionViewCreator {
	fun createView(parent: ViewGroup, id: Int): View {
		// attachToRoot is false, so the parent supplies layout params but the view is not added to
		// it here.
		return LayoutInflater.from(parent.context).inflate(id, parent, false)
	}
}
