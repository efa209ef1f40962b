package remoteviews

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import java.text.DateFormat
import java.util.Date

/** The few RemoteViews steps the custom push layouts repeat: inflate and fill, nest, show, stamp the time. */
object RemoteViewsHelper {

    fun createRemoteViews(context: Context, layoutId: Int, fill: RemoteViews.() -> Unit): RemoteViews =
        RemoteViews(context.packageName, layoutId).apply(fill)

    /** Puts [child] as the only content of the container [containerId] of [parent]. */
    fun setChildViews(parent: RemoteViews, containerId: Int, child: RemoteViews) {
        parent.removeAllViews(containerId)
        parent.addView(containerId, child)
    }

    fun setVisible(views: RemoteViews, viewId: Int, visible: Boolean) =
        views.setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)

    /** Shows a view the layout keeps hidden until it is bound. */
    fun prepareView(views: RemoteViews, viewId: Int) = setVisible(views, viewId, true)

    /** Writes the current time, as the system header shows it, into the text view [viewId]. */
    fun bindTime(views: RemoteViews, viewId: Int) =
        views.setTextViewText(viewId, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date()))
}
