/*
 * Connects a RecyclerView to the repository's stream of recorded pushes: attach creates an adapter
 * and subscribes, each emission replaces the whole list, and detach disposes the subscription, so
 * the two are called as a pair.
 */
package notifications.debug

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject

/**
 * The debug push history screen: shows the pushes DebugNotificationHandler recorded, newest first,
 * and follows the repository while the screen is attached, so a push that arrives meanwhile shows up.
 */
class DebugNotificationsPresenter @Inject constructor(private val repository: DebugNotificationsRepository) {

    private var subscription: Disposable? = null

    fun attach(view: View) {
        val adapter = NotificationsAdapter()
        view.findViewById<RecyclerView>(R.id.debug_notifications_list).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        // Delivered on the main thread since the adapter is touched; pushes with timestamps 100
        // and 300 show as 300, then 100.
        subscription = repository.observeNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { adapter.update(it.sortedByDescending(NotificationData::timestamp)) }
    }

    fun detach() {
        // Stops updates reaching the adapter of the view being left.
        subscription?.dispose()
        subscription = null
    }

    /** One row a push: when it came, then its payload a line a key. */
    private class NotificationsAdapter : RecyclerView.Adapter<NotificationViewHolder>() {

        private var items: List<NotificationData> = emptyList()

        fun update(notifications: List<NotificationData>) {
            items = notifications
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            // 16dp in pixels: at density 2.0, that is 32 px on each side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            // Rows are plain TextViews made in code, which the cast in onBindViewHolder relies on.
            return NotificationViewHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            // Date and time in the device's default format, then one key: value line per payload
            // entry.
            val item = items[position]
            (holder.itemView as TextView).text = DateFormat.getDateTimeInstance().format(Date(item.timestamp)) + "\n" +
                item.notificationPayload.entries.joinToString("\n") { "${it.key}: ${it.value}" }
        }
    }
}
