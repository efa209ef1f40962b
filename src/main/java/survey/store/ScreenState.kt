package survey.store

import app.store.StoreHandle

/**
 * The survey sheet's store: what the page shows (loading, failed, loaded) for the survey the
 * sheet opened, and the page's progress kept so that the survey element resumes at the last
 * answered question, or hides once the survey has ended.
 */
interface ScreenState : StoreHandle<ScreenState.Action, ScreenState.Content, Nothing> {

    sealed class Action {
        data object Loading : Action()
        data object Loaded : Action()
        data object Failed : Action()

        /** The page's question [index] was answered. */
        data class QuestionSelected(val index: Int) : Action()

        /** The survey reached its end. */
        data object Dismissed : Action()
    }

    data class Content(
        val surveyId: String,
        val url: String,
        val isLoading: Boolean,
        val isError: Boolean,
    )
}
