/*
 * Contract for filling a notification's RemoteViews from its params, for the collapsed or expanded
 * layout.
 */
package app.notifications.push

import android.widget.RemoteViews

interface RemoteViewsBinder {
    fun bindRemoteViews(remoteView: RemoteViews, notificationParams: NotificationParams, isExpandedView: Boolean)
}
