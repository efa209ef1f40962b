package mobi.garlavel.debugpanel.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import co.briroto.x.R
import debug.EventsFilter

/**
 * The debug panel's choice of which analytics events its notifier shows: one checkbox per event
 * the filter knows, each tick added to or removed from the filter at once.
 */
class EventsFilterDialogFragment : AppCompatDialogFragment() {

    @JvmField
    var eventsFilter: EventsFilter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val filter = requireNotNull(eventsFilter) { "EventsFilterDialogFragment is not injected" }
        val events = filter.availableEvents.toTypedArray()
        val checked = BooleanArray(events.size) { filter.isFiltered(events[it]) }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.events_filter_title)
            .setMultiChoiceItems(events, checked) { _, which, isChecked ->
                if (isChecked) filter.addEvent(events[which]) else filter.removeEvent(events[which])
            }
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
