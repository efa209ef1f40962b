package views

import iq.MviView
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec

/**
 * The schedule editor screen as TellaRaController binds it: it shows when the post goes out and
 * emits the user's choices there.
 */
interface ScheduledEditorView : MviView<ScheduledEditorView.Model, ScheduledEditorView.Event> {

    /**
     * [isDeleteVisible] is set while an already scheduled post is edited: only such a post can be
     * removed.
     */
    data class Model(
        val isProgressVisible: Boolean,
        val scheduledTime: ScheduledTimeSec,
        val isDeleteVisible: Boolean
    )

    sealed class Event {
        /** The chosen time is confirmed. */
        data object Result : Event()
        data object Close : Event()
        /** The date and time pickers are asked for. */
        data object Schedule : Event()
        /** The schedule row is tapped: clears a set time, or asks for one. */
        data object ScheduleEdit : Event()
        /** The scheduled post is to be removed. */
        data object Finish : Event()
    }
}
