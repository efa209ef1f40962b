/*
 * Builds an adapter delegate for ShuffleFeedAdapterItem rows. The matcher admits only that type,
 * the inflater creates the row, and the initializer finds the title and icon, sets a click
 * listener and registers a bind block that copies the title, text color and icon from the item.
 */
package menu.delegates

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
import app.feed.items.ShuffleFeedAdapterItem

/**
 * Функция для создания делегата заголовка для RecyclerView
 *
 * @param onClick лямбда для обработки нажатий на заголовок
 * @return AdapterDelegate<ShuffleFeedAdapterItem> делегат
 */
fun createTitleDelegate(
	onClick: () -> Unit,
): AdapterDelegate<ShuffleFeedAdapterItem> = AdapterDelegateImpl(
	layoutId = R.layout.g,
	matcher = TitleItemMatcher::matches,
	initializer = { bindTitleView(onClick, it) },
	inflater = TitleViewCreator::createView
)

private fun bindTitleView(
	function: () -> Unit,
	holder: DelegateViewHolder<*>
) {
	val title = holder.findViewById<TextView>(R.id.l)
	val icon = holder.findViewById<ImageView>(R.id.e)

	// The click calls the caller's lambda with no arguments, so it does not depend on which item
	// is bound.
	holder.itemView.setOnClickListener { onTitleClick(function, it) }

	holder.onBind { bindTitleItem(title, holder, icon, it) }
}

private fun onTitleClick(function: () -> Unit, view: View) {
	function.invoke()
}

private fun bindTitleItem(
	title: TextView,
	holder: DelegateViewHolder<*>,
	icon: ImageView,
	it: List<Any>
) {
	// The cast holds because the matcher admits only ShuffleFeedAdapterItem; any other type would
	// throw ClassCastException.
	title.text = (holder.item as ShuffleFeedAdapterItem).title
	title.setTextColor((holder.item as ShuffleFeedAdapterItem).color)
	icon.setImageResource((holder.item as ShuffleFeedAdapterItem).icon)
}

private object TitleItemMatcher {
	fun matches(item: ListItem, position: Int): Boolean {
		return item is ShuffleFeedAdapterItem
	}
}

private object TitleViewCreator {
	fun createView(parent: ViewGroup, id: Int): View {
		// attachToRoot is false, so the row gets the parent's layout params without being added to
		// the parent.
		return LayoutInflater.from(parent.context).inflate(id, parent, false)
	}
}
