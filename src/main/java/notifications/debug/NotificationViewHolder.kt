/*
 * Open view holder that only wraps the given view and adds nothing of its own.
 */
package notifications.debug

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {


}
