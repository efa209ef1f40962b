/*
 * Connects a survey web view to a screen-state store. On bind, it registers flow bindings for the
 * create–destroy lifecycle and then starts loading the page at once. Store states go through the
 * state mapper and are rendered to the view. Each kind of view event is throttled and turned into
 * store actions, analytics calls, a share request or a command back to the view. Handlers read the
 * survey id and URL from the store's current state when the event arrives, not when the binding
 * was made.
 */
package survey.ui.controller

import javax.inject.Inject
import app.logging.SoftAssertions
import app.survey.SurveyAnalytics
import app.util2.throttleFirst
import app.webview.WebViewContract
import ads.state.AdStateProvider
import app.lifecycle3.ObserverRegistry
import binding.BinderLifecycleMode
import binding.BindScope as BindingsBuilder
import binding.events
import binding.states
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import survey.ShareHandler
import survey.SurveySource
import survey.store.ScreenState
import ui.state.StateMapper

internal class SurveyDialogControllerImpl @Inject constructor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val surveyDialogStore: ScreenState,
    private val stateToViewModelTransformer: StateMapper,
    private val surveyAnalytics: SurveyAnalytics,
    private val authHeaderProvider: SurveySource,
    private val surveySharingHelper: ShareHandler
) : ViewLifecycleBinder {

    override fun bind(view: WebViewContract, lifecycle: ObserverRegistry) {
        // The bindings are tied to the lifecycle in CREATE_DESTROY mode, and the provider's
        // fallbackState is passed as the third argument; the block registers every binding in
        // bindFlows.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindFlows(view)
        }
        // Loading is requested once per bind call, after the bindings block has been handed to
        // binding.bind.
        renderState(view)
    }

    /**
     * Starts loading the survey page, adding the auth header when it is not blank
     */
    private fun renderState(view: WebViewContract) {
        val surveyUrl = authHeaderProvider.getSurveyUrl()
        // A blank value sends an empty header map. A non-blank value "x" sends {"Authorization":
        // "x"}. Both cases send the same load command.
        val headers = if (surveyUrl.isBlank()) emptyMap() else mapOf("Authorization" to surveyUrl)

        // The URL is read from the store's current state on each call, so a retry reloads whatever
        // URL the state holds at that moment.
        view.dispatch(
            WebViewContract.Command.StartWebViewLoading(
                surveyDialogStore.state.url,
                headers
            )
        )
    }

    /**
     * Creates bindings between the store and WebViewContract
     */
    private fun BindingsBuilder.bindFlows(view: WebViewContract) {

        // Render mapped states
        surveyDialogStore
            .states
            .map(stateToViewModelTransformer::invoke)
            .bindToView(view)
        // Render mapped states

        // User actions
        view.events
            .filterIsInstance<WebViewContract.Event.CloseTapped>()
            .throttleFirst()
            .bindTo {
                // Analytics records the close before the Close command is sent to the view.
                surveyAnalytics.trackSurveyClose(surveyDialogStore.state.surveyId)
                view.dispatch(WebViewContract.Command.Close)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.RetryTapped>()
            .throttleFirst()
            .bindTo {
                // The store is moved to Loading before the page is requested again; renderState
                // then reads the header source and URL afresh.
                surveyDialogStore.accept(ScreenState.Action.Loading)
                renderState(view)
            }
        // User actions

        // WebView render statuses
        view.events
            .filterIsInstance<WebViewContract.Event.WebViewStarted>()
            .throttleFirst()
            .bindTo {
                // A retry therefore sends Loading twice: once from the tap and once when the web
                // view reports that it has started.
                surveyDialogStore.accept(ScreenState.Action.Loading)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.WebViewLoaded>()
            .throttleFirst()
            .bindTo {
                surveyDialogStore.accept(ScreenState.Action.Loaded)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.WebViewFailed>()
            .throttleFirst()
            .bindTo {
                surveyDialogStore.accept(ScreenState.Action.Failed)
            }
        // WebView render statuses

        // WebView JavaScript interface events
        view.events
            .filterIsInstance<WebViewContract.Event.OnAnswer>()
            .throttleFirst()
            .bindTo { event ->
                surveyAnalytics.trackQuestionCompleted(
                    surveyDialogStore.state.surveyId,
                    "${event.questionIndex}",
                    event.questionType,
                    event.answer
                )
                // Analytics gets the question index as a string, while the store action gets the
                // original index.
                surveyDialogStore.accept(
                    ScreenState.Action.QuestionSelected(
                        index = event.questionIndex
                    )
                )
            }

        view.events
            .filterIsInstance<WebViewContract.Event.OnEnd>()
            .throttleFirst()
            .bindTo {
                surveyAnalytics.trackSurveyCompleted(surveyDialogStore.state.surveyId)
                // Completion only records analytics and dismisses through the store; unlike
                // CloseTapped, no Close command is sent here.
                surveyDialogStore.accept(ScreenState.Action.Dismissed)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.OnClose>()
            .throttleFirst()
            .bindTo {
                // A close request from the page sends Close without any analytics call.
                view.dispatch(WebViewContract.Command.Close)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.OnRestart>()
            .throttleFirst()
            .bindTo {
                // A restart is only tracked; the store state does not change.
                surveyAnalytics.trackSurveyRestart(surveyDialogStore.state.surveyId)
            }

        view.events
            .filterIsInstance<WebViewContract.Event.OnShare>()
            .throttleFirst()
            .bindTo {
                val shareLink = it.shareLink
                val shareText = it.shareText

                // Both the link and the text must be non-null and non-blank. If either fails, a
                // soft assertion reports both values, and nothing is tracked or shared.
                if (shareLink.isNullOrBlank() || shareText.isNullOrBlank()) {
                    SoftAssertions.fail("empty share link - $shareLink or message - $shareText")
                } else {
                    surveyAnalytics.trackSurveyShare(surveyDialogStore.state.surveyId)
                    surveySharingHelper.share(shareLink, shareText)
                }
            }
        // WebView JavaScript interface events
    }

    companion object
}
