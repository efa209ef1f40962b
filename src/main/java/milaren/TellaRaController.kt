/*
 * Connects a scheduled-post editor view to a store: store states go through a transformer to the
 * view, and view events, throttled by throttleFirst, open pickers or dialogs, send intents to the
 * store, or close the screen. Choosing a date and then a time writes into one shared Calendar and
 * sends the result to the store as SetTime in seconds. An Exit effect from the store sets a
 * profile flag and closes the screen. The dialog field holds the latest confirm or alert dialog,
 * which is replaced on each show and dismissed when the lifecycle is destroyed.
 */
package milaren

import android.app.TimePickerDialog
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import binding.BinderLifecycleMode
import binding.BindScope
import binding.labels
import binding.events
import binding.states
import co.briroto.x.R
import component.ComponentProvider
import app.datepicker.MinDateDatePickerDialog
import app.abuse.DialogFactory
import ads.state.AdStateProvider
import app.util2.throttleFirst
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.lifecycle3.ObserverRegistry
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import app.profile.ProfileMenuFlags
import tellara.TellaRaContract
import app.studio.coordinator.StudioMediaNavigator
import transformers.ScheduledEditorTransformer
import views.ScheduledEditorView
import java.util.Calendar
import java.util.concurrent.TimeUnit

class TellaRaController(
    private val tellaRaStore: TellaRaContract,
    private val tellaRaTransformer: ScheduledEditorTransformer,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val activity: AppCompatActivity,
    private val dialogFactory: DialogFactory,
    private val profileUpdateHelper: ProfileMenuFlags,
    private val studioCoordinator: StudioMediaNavigator
) : ComponentProvider<ScheduledEditorView> {

    /**
     * Shared by every date and time pick. Each showDatePicker resets its full time first, so the
     * seconds and milliseconds of that start value survive into the final pick.
     */
    private val calendar by lazy { Calendar.getInstance() }

    // Earliest allowed schedule time is this far ahead of now.
    private val banDelayMillis = TimeUnit.MINUTES.toMillis(15L)

    /**
     * Holds only the confirm and alert dialogs; the date and time pickers are local to their
     * methods and are not kept here.
     */
    private var dialog: AlertDialog? = null

    override fun bind(view: ScheduledEditorView, lifecycle: ObserverRegistry) {
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindViewActions(view, lifecycle, this)
        }
    }

    private fun bindViewActions(view: ScheduledEditorView, lifecycle: ObserverRegistry, scope: BindScope) = with(scope) {
        tellaRaStore.states.map { tellaRaTransformer(it) } bindToView view

        // With media content, this takes the publish path through showPublishNowDialog. Without
        // it, the current scheduled seconds are handed back as the result and the screen closes.
        bindToConsumer(view.events.filterIsInstance<ScheduledEditorView.Event.Result>().throttleFirst()) {
            if (tellaRaStore.state.mediaContent != null) {
                showPublishNowDialog()
            } else {
                studioCoordinator.finishWithResult("TellaRaFragment.SCHEDULED_EDITOR_FRAGMENT_RESULT_KEY", tellaRaStore.state.scheduledPostTimeSec.value)
                studioCoordinator.close()
            }
        }
        bindToConsumer(view.events.filterIsInstance<ScheduledEditorView.Event.Close>().throttleFirst()) {
            studioCoordinator.close()
        }
        bindToConsumer(view.events.filterIsInstance<ScheduledEditorView.Event.Schedule>().throttleFirst()) {
            // The lowest pickable date is the media's banUntilDateSec, converted to milliseconds,
            // or otherwise now plus the 15-minute delay.
            showDatePicker(calendar, tellaRaStore.state.mediaContent?.banUntilDateSec?.let(TimeUnit.SECONDS::toMillis), tellaRaStore.state.scheduledPostTimeSec)
        }
        bindToConsumer(view.events.filterIsInstance<ScheduledEditorView.Event.ScheduleEdit>().throttleFirst()) {
            // Acts as a toggle: an existing schedule is cleared, and an unscheduled post opens the
            // date picker.
            if (tellaRaStore.state.scheduledPostTimeSec.isScheduled) {
                tellaRaStore.accept(TellaRaContract.Intent2.ResetTime)
            } else {
                showDatePicker(calendar, tellaRaStore.state.mediaContent?.banUntilDateSec?.let(TimeUnit.SECONDS::toMillis), tellaRaStore.state.scheduledPostTimeSec)
            }
        }
        bindToConsumer(view.events.filterIsInstance<ScheduledEditorView.Event.Finish>().throttleFirst()) {
            showRemoveWorkDialog()
        }
        bindToConsumer(tellaRaStore.labels.filterIsInstance<TellaRaContract.Effect.Exit>()) {
            profileUpdateHelper.sheetVisible = true
            studioCoordinator.close()
        }

        // If the lifecycle is already destroyed at bind time, any dialog is dismissed at once;
        // otherwise it is dismissed on a later onDestroy.
        lifecycle.apply {
            if (state == ObserverRegistry.LifecycleState.DESTROYED) {
                dialog?.dismiss()
            } else {
                subscribe(object : ObserverRegistry.LifecycleCallbacks {
                    override fun onDestroy() {
                        dialog?.dismiss()
                    }
                })
            }
        }
    }

    private fun showDatePicker(calendar: Calendar, banUntilDateMs: Long?, time: ScheduledTimeSec) {
        // The picker opens on the stored schedule if there is one; otherwise it opens 15 minutes
        // from now, so at 10:00 it shows 10:15.
        calendar.timeInMillis = if (time.isScheduled) time.toMillis() else System.currentTimeMillis() + banDelayMillis
        val dialog = MinDateDatePickerDialog(activity, { _, year, month, dayOfMonth ->
            onDateSet(calendar, year, month, dayOfMonth)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // A ban date replaces the 15-minute floor rather than being combined with it, so the lower
        // limit is whichever of the two applies.
        dialog.datePicker.minDate = banUntilDateMs ?: (System.currentTimeMillis() + banDelayMillis)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onDateSet(calendar: Calendar, year: Int, month: Int, dayOfMonth: Int) {
        // Only the date fields change here. The month is 0-based, as in both Calendar and
        // DatePicker, and the time of day is kept as the time picker's starting point.
        calendar.set(year, month, dayOfMonth)
        showTimePicker(calendar)
    }

    private fun showRemoveWorkDialog() {
        dialog?.dismiss()
        // Any earlier dialog is dismissed first, so the field never loses track of a dialog that
        // is still showing.
        dialog = dialogFactory.createConfirmDialog(
            R.string.feed_action_remove_work_confirmation,
            R.string.general_yes,
            R.string.general_no,
            R.string.feed_action_remove_work,
            positiveBtnAction = this::onRemoveWorkConfirmed,
            negativeBtnAction = this::onRemoveWorkCancelled
        )
        dialog?.show()
    }

    private fun onRemoveWorkConfirmed() {
        tellaRaStore.accept(TellaRaContract.Intent2.DeleteContent)
    }

    private fun onRemoveWorkCancelled() {
        dialog?.dismiss()
    }

    private fun showPublishNowDialog() {
        // An already scheduled post is updated straight away. Otherwise an alert shows first, and
        // UpdateContent is sent only from its positive button.
        if (tellaRaStore.state.scheduledPostTimeSec.isScheduled) {
            tellaRaStore.accept(TellaRaContract.Intent2.UpdateContent)
        } else {
            dialog?.dismiss()
            dialog = dialogFactory.createAlertDialog(
                R.string.studio_publish_scheduled_post_now_alert_text,
                R.string.general_got_it,
                R.string.studio_publish_scheduled_text,
                positiveBtnAction = this::onPublishNowConfirmed
            )
            dialog?.show()
        }
    }

    private fun onPublishNowConfirmed() {
        tellaRaStore.accept(TellaRaContract.Intent2.UpdateContent)
    }

    private fun showTimePicker(calendar: Calendar) {
        // The last argument false makes the picker use a 12-hour display, with initial values
        // taken from the calendar set by the date step.
        val dialog = TimePickerDialog(
            activity,
            { _, hourOfDay, minute -> onTimeSet(calendar, hourOfDay, minute) },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onTimeSet(calendar: Calendar, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // The milliseconds are truncated to whole seconds, so 90_500 ms becomes 90 s.
        tellaRaStore.accept(TellaRaContract.Intent2.SetTime(ScheduledTimeSec(TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis))))
    }
}
