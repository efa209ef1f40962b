package notification.screen.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import mobi.garlavel.notificationscreen.impl.R
import notification.screen.action.NotificationAction
import notification.screen.item.NotificationItem

fun notificationDelegate(
    onButtonClick: (NotificationAction) -> Unit
): b.a_2<NotificationItem> {
    val bindItemViews: (c.a_2<NotificationItem>) -> Unit = { holder ->
        val layout: LinearLayout = holder.N(R.id.c)
        val titleText: TextView = holder.N(R.id.e)
        val subtitleText: TextView = holder.N(R.id.d)
        holder.M { _ ->
            titleText.text = holder.P().title()
            subtitleText.text = holder.P().subtitle()
            // An empty subtitle is set to GONE, so it takes no layout space.
            subtitleText.visibility = if (holder.P().subtitle().isNotEmpty()) View.VISIBLE else View.GONE
        }
        layout.setOnClickListener { onButtonClick(holder.P().action()) }
    }
    return c.b_2(
        R.layout.b,
        IsNotificationItemPredicate,
        bindItemViews,
        ItemViewInflater
    )
}

/**
 * Claims only NotificationItem entries. The position is ignored.
 */
private object IsNotificationItemPredicate : (b.g_2, Int) -> Boolean {
    override fun invoke(item: b.g_2, position: Int): Boolean {
        return item is NotificationItem
    }
}

private object ItemViewInflater : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        // attachToRoot is false because the list attaches the view itself, while the parent still
        // supplies layout params.
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
