/*
 * Lists the filter controller's available events as checkboxes, checked when the event is not
 * filtered. Unchecking a box adds its event to the filter and checking removes it. Both the item
 * count and each position read the controller's list directly, so changes to that list need an
 * adapter notification before the views match it.
 */
package ads.debug

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.inflate
import co.briroto.x.R
import debug.EventsFilter

class EventFilterAdapter(
    private val eventFilterController: EventsFilter,
) : RecyclerView.Adapter<EventFilterAdapter.EventFilterViewHolder>() {

    override fun onBindViewHolder(holder: EventFilterViewHolder, position: Int) {
        val eventName = eventFilterController.availableEvents[position]
        val isChecked = !eventFilterController.isFiltered(eventName)
        holder.bind(eventName, isChecked)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): EventFilterViewHolder {
        val view = parent.inflate(R.layout.dp_event_filter_item)
        return EventFilterViewHolder(view)
    }

    override fun getItemCount(): Int = eventFilterController.availableEvents.size

    inner class EventFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(R.id.event_checkbox)

        /**
         * eventName may be null; it goes unchanged to the label and to both filter calls.
         */
        fun bind(eventName: String?, isChecked: Boolean) {
            checkBox.text = eventName
            // detach the listener of a previous binding so setting the state does not toggle its event
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = isChecked
            // Set after the checked state, so only a user toggle reaches the filter, not the bind
            // itself.
            checkBox.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    eventFilterController.removeEvent(eventName)
                } else {
                    eventFilterController.addEvent(eventName)
                }
            }
        }
    }
}
