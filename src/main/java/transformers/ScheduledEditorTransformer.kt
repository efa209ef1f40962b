package transformers

import tellara.TellaRaContract
import views.ScheduledEditorView

/** Turns the schedule editor's store state into what its view shows. */
class ScheduledEditorTransformer : (TellaRaContract.State) -> ScheduledEditorView.Model {

    override fun invoke(state: TellaRaContract.State): ScheduledEditorView.Model =
        ScheduledEditorView.Model(
            isProgressVisible = state.inProgress,
            scheduledTime = state.scheduledPostTimeSec,
            isDeleteVisible = state.mediaContent != null
        )
}
