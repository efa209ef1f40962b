/*
 * Builds the list delegate that renders notification button rows and reports a tapped row's
 * action. The delegate joins three parts: the row layout, a predicate that accepts only
 * notification items, and an inflater for the row view. The bind lambda looks up the row's views
 * once per holder. It then registers a block that fills them for each bound item. A wrapper object
 * exposes the same factory under another name.
 */
package notification.screen.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import mobi.garlavel.notificationscreen.impl.R
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import items.NotificationButtonItem as NotificationItem
import notificationbuttons.ButtonType as NotificationAction

fun notificationDelegate(
    onButtonClick: (NotificationAction) -> Unit
): AdapterDelegate<NotificationItem> {
    // The views are found once here and captured, so each rebind only sets text and visibility.
    val bindItemViews: (DelegateViewHolder<NotificationItem>) -> Unit = { holder ->
        val layout: LinearLayout = holder.findViewById(R.id.c)
        val titleText: TextView = holder.findViewById(R.id.e)
        val subtitleText: TextView = holder.findViewById(R.id.d)
        holder.bind { _ ->
            titleText.text = holder.item.title
            subtitleText.text = holder.item.value
            // An empty value hides the subtitle completely, with GONE, so it takes no space in the
            // row.
            subtitleText.visibility = if (holder.item.value.isNotEmpty()) View.VISIBLE else View.GONE
        }
        layout.setOnClickListener { onButtonClick(holder.item.action) }
    }
    return AdapterDelegateImpl(
        R.layout.b,
        IsNotificationItemPredicate,
        bindItemViews,
        ItemViewInflater
    )
}

/**
 * Position is ignored; only the item's type decides.
 */
private object IsNotificationItemPredicate : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is NotificationItem
    }
}

private object ItemViewInflater : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        // attachToRoot is false: the view gets the parent's layout params but is not added to the
        // parent here.
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}

/** The screen's row delegates under the name the permission view reads them by. */
object NotificationScreenDelegates {
    /**
     * Forwards to the top-level function of the same name.
     */
    fun notificationDelegate(onButtonClick: (NotificationAction) -> Unit): AdapterDelegate<NotificationItem> =
        notification.screen.list.notificationDelegate(onButtonClick)
}
