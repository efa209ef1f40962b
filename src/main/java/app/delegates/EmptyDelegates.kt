/*
 * Builds the list delegate for EmptyModel rows. EmptyMatcher picks the row by type, EmptyInflater
 * creates item_empty, and bindEmpty registers an update callback that changes nothing, so the row
 * shows only its static layout.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.adapteritems.EmptyModel
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.gdpr.R

fun createEmptyDelegate(): AdapterDelegate<EmptyModel> = AdapterDelegateImpl(
        layoutId = R.layout.item_empty,
        matcher = EmptyMatcher::matches,
        initializer = ::bindEmpty,
        inflater = EmptyInflater::inflate
)

private fun bindEmpty(holder: DelegateViewHolder<*>) {
    holder.onUpdate { /* do nothing */ }
}

object EmptyMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is EmptyModel
}

object EmptyInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        // Passing false for attachToRoot returns the new view with layout params generated from
        // parent, without adding it to parent.
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
