/*
 * Binds the schedule editor's views to an MVI model and turns taps into events. The click
 * listeners set up in init each emit one event. Each model the base view renders goes through
 * renderModel, which rewrites the time text, the toggle and the delete button, and reports the
 * progress flag only when it changes.
 */
package schedulededitorview

import android.view.View
import android.widget.TextView
import co.briroto.x.R
import com.google.android.material.appbar.MaterialToolbar
import iq.BaseMviView
import iq.ModelRenderer
import java.text.DateFormat
import java.util.Date
import views.ScheduledEditorView
import views.ScheduledEditorView.Event
import views.ScheduledEditorView.Model

/**
 * The schedule editor screen's views under the name its fragment gives them: the chosen publish
 * time, its toggle, confirm and delete. The progress dialog belongs to the fragment, so a change
 * of the progress flag is handed to it through [onSchedulerRequested] / [onPublishCompleted].
 */
class AnalyticsTracker(
    rootView: View,
    private val onSchedulerRequested: () -> Unit,
    private val onPublishCompleted: () -> Unit
) : BaseMviView<Model, Event>(), ScheduledEditorView {

    private val toolbar = rootView.findViewById<MaterialToolbar>(R.id.toolbar)
    private val timeText = rootView.findViewById<TextView>(R.id.tvScheduledTime)
    private val timeToggle = rootView.findViewById<View>(R.id.ivScheduleToggle)
    private val doneButton = rootView.findViewById<View>(R.id.tvScheduleDone)
    private val deleteButton = rootView.findViewById<View>(R.id.tvScheduleDelete)
    /**
     * Null before the first render, so the first model always fires one of the two callbacks.
     * After that a callback fires only when the flag flips: the flags true, true, false give
     * onSchedulerRequested once, then onPublishCompleted once.
     */
    private var lastProgress: Boolean? = null

    private val renderer = object : ModelRenderer<Model> {
        override fun render(model: Model) = renderModel(model)
    }

    private fun renderModel(model: Model) {
        if (model.isProgressVisible != lastProgress) {
            lastProgress = model.isProgressVisible
            if (model.isProgressVisible) onSchedulerRequested() else onPublishCompleted()
        }
        // A set time is shown as a medium date with a short time, in the default locale and time
        // zone. An unset time shows the not-set string instead.
        timeText.text = if (model.scheduledTime.isScheduled) {
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(model.scheduledTime.toMillis()))
        } else {
            timeText.context.getString(R.string.studio_schedule_not_set)
        }
        // The toggle's selected state mirrors whether a time is set.
        timeToggle.isSelected = model.scheduledTime.isScheduled
        deleteButton.visibility = if (model.isDeleteVisible) View.VISIBLE else View.GONE
    }

    /**
     * The time text and the toggle emit different events, Schedule and ScheduleEdit, even though
     * both concern the publish time.
     */
    init {
        toolbar.setNavigationOnClickListener { emitEvent(Event.Close) }
        timeText.setOnClickListener { emitEvent(Event.Schedule) }
        timeToggle.setOnClickListener { emitEvent(Event.ScheduleEdit) }
        doneButton.setOnClickListener { emitEvent(Event.Result) }
        deleteButton.setOnClickListener { emitEvent(Event.Finish) }
    }

    override fun getRenderer(): ModelRenderer<Model> = renderer
}
