/*
 * Base recycler view holder that subclasses fill in through bind, with helpers that load colours,
 * strings and child views lazily. It can also forward item clicks to a listener.
 */
package app.recycler

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.util2.lazyNone
import jallalix.ViewHolderListener

abstract class ItemViewHolder<T>(
    itemView: View,
    listener: ViewHolderListener? = null
) : RecyclerView.ViewHolder(itemView) {

    var bound = false

    /**
     * The click handler is set only when a listener is given, and a click hands this holder to the
     * listener's onBind.
     */
    init {
        listener?.let {
            itemView.setOnClickListener { view ->
                dispatchItemClick(it, this, view)
            }
        }
    }

    abstract fun bind(item: T, position : Int)

    protected fun lazyColor(@ColorRes colorRes: Int): Lazy<Int> = lazyNone {
        itemContext.getColor(colorRes)
    }

    protected fun lazyString(@StringRes stringRes: Int): Lazy<String> = lazyNone {
        itemContext.getString(stringRes)
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only when the value is first
     * read.
     */
    protected fun <V : View> lazyView(@IdRes viewId: Int): Lazy<V> = lazyNone {
        itemView.findViewById(viewId) as V
    }

    /**
     * Reads itemView.context on each access, so the lazy colour and string helpers resolve against
     * the view's current context.
     */
    protected val itemContext: Context
        get() = itemView.context

    open fun onRecycled() {}

    private companion object {
        private fun dispatchItemClick(listener: ViewHolderListener, holder: ItemViewHolder<*>, view: View) {
            listener.onBind(holder)
        }
    }
}
