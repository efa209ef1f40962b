/*
 * Builds an adapter delegate for CommonAdapterItem rows that show a title, an icon, a counter and
 * a notification dot. The initializer finds these four views, sets a row click listener that hands
 * the bound item's menuItem to the caller, and registers a bind block that copies the item's
 * fields into the views. The casts in both the click and bind code depend on the matcher letting
 * only CommonAdapterItem through.
 */
package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R
import app.feed.items.CommonAdapterItem

/**
 * Функция для создания делегата элемента списка для RecyclerView
 *
 * @param onClick лямбда для обработки нажатий на элемент списка
 * @return AdapterDelegate<CommonAdapterItem> делегат
 */
fun createListDelegate(
	onClick: (MenuItem) -> Unit,
): AdapterDelegate<CommonAdapterItem> = AdapterDelegateImpl(
	layoutId = R.layout.b,
	matcher = ListItemMatcher::matches,
	initializer = { bindListView(onClick, it) },
	inflater = ListViewCreator::createView
)

private fun bindListView(
	function: (MenuItem) -> Unit,
	holder: DelegateViewHolder<*>
) {
	val title = holder.findViewById<TextView>(R.id.l)
	val counter = holder.findViewById<TextView>(R.id.i)
	val icon = holder.findViewById<ImageView>(R.id.e)
	val notification = holder.findViewById<ImageView>(R.id.b)

	// holder.item is read when the row is tapped, so the click reports the MenuItem currently
	// bound to this row.
	holder.itemView.setOnClickListener { onListItemClick(function, holder, it) }

	holder.onBind { bindListItem(title, holder, counter, notification, icon, it) }
}

private fun onListItemClick(
	function: (MenuItem) -> Unit,
	holder: DelegateViewHolder<*>,
	view: View
) {
	function((holder.item as CommonAdapterItem).menuItem)
}

private fun bindListItem(
	title: TextView,
	holder: DelegateViewHolder<*>,
	counter: TextView,
	notification: ImageView,
	icon: ImageView,
	it: List<Any>
) {
	title.text = (holder.item as CommonAdapterItem).title
	// The counter text is set even when the counter is hidden, so the text is already current if a
	// later bind makes it visible.
	counter.text = (holder.item as CommonAdapterItem).counter
	// isVisible maps true to VISIBLE and false to GONE, so a hidden counter or dot takes no space
	// in the row.
	counter.isVisible = (holder.item as CommonAdapterItem).isCounterVisible
	notification.isVisible = (holder.item as CommonAdapterItem).isDotVisible
	title.setTextColor((holder.item as CommonAdapterItem).color)
	icon.setImageResource((holder.item as CommonAdapterItem).icon)
}

private object ListItemMatcher {
	fun matches(item: ListItem, position: Int): Boolean {
		// Only CommonAdapterItem passes, and the position is not used.
		return item is CommonAdapterItem
	}
}

private object ListViewCreator {
	fun createView(parent: ViewGroup, id: Int): View {
		return LayoutInflater.from(parent.context).inflate(id, parent, false)
	}
}
