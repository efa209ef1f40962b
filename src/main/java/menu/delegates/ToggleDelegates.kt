/*
 * Builds an adapter delegate for SignAdapterItem rows that contain a search button. The
 * initializer wires the button and the whole row to two separate no-argument handlers, and
 * registers a bind block that only sets the button's visibility from isExploreVisible; binding
 * touches nothing else in the layout.
 */
package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.menu.impl.R
import app.feed.items.SignAdapterItem

/**
 * Функция для создания делегата переключателя для RecyclerView
 *
 * @param onClick лямбда для обработки нажатий на элемент
 * @param onSearchClick лямбда для обработки нажатий на кнопку поиска
 * @return AdapterDelegate<SignAdapterItem> делегат
 */
fun createToggleDelegate(
	onClick: () -> Unit,
	onSearchClick: () -> Unit
): AdapterDelegate<SignAdapterItem> = AdapterDelegateImpl(
	layoutId = R.layout.h,
	matcher = ToggleItemMatcher::matches,
	initializer = { bindToggleView(onSearchClick, onClick, it) },
	inflater = ToggleViewCreator::createView
)

private fun bindToggleView(
	onSearchClickHandler: () -> Unit,
	onClickHandler: () -> Unit,
	holder: DelegateViewHolder<*>
) {
	val searchButton = holder.findViewById<View>(R.id.f)

	// createToggleDelegate passes onSearchClick first, so the button calls onSearchClick and the
	// row calls onClick; swapping the argument order would send each tap to the wrong lambda.
	searchButton.setOnClickListener { onToggleClick(onSearchClickHandler, it) }
	holder.itemView.setOnClickListener { onToggleItemClick(onClickHandler, it) }

	holder.onBind {
		bindToggleItem(searchButton, holder, it)
	}
}

private fun onToggleClick(function: () -> Unit, view: View) {
	function()
}

private fun onToggleItemClick(function: () -> Unit, view: View) {
	function()
}

private fun bindToggleItem(
	searchButton: View,
	holder: DelegateViewHolder<*>,
	it: List<Any>,
) {
	// A false value makes the button GONE, so it takes no space, and no other field of the item is
	// read.
	searchButton.isVisible = (holder.item as SignAdapterItem).isExploreVisible
}

private object ToggleItemMatcher {
	fun matches(item: ListItem, position: Int): Boolean {
		return item is SignAdapterItem
	}
}

private object ToggleViewCreator {
	fun createView(parent: ViewGroup, id: Int): View {
		return LayoutInflater.from(parent.context).inflate(id, parent, false)
	}
}
