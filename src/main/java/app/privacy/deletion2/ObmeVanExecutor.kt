/*
 * Executes the store's intents. Simple edits become state events. Picking or importing media runs
 * validation and a boundary lookup, and publishing validates and submits the assembled content.
 * Async work runs in the executor scope on the provider's secondaryState dispatcher, bracketed by
 * Progress(true) and Progress(false) events. Failures go to the error consumer tagged "choose" or
 * "publish". Successes publish a PreCroppingFinished or Published action.
 */
package app.privacy.deletion2

import analytics.StudioAnalyticsManager
import android.content.ContentResolver
import android.net.Uri
import app.privacy.deletion2.ObmeVanStore.Action.ContentSelected
import app.privacy.deletion2.ObmeVanStore.Action.PreCroppingFinished
import app.privacy.deletion2.ObmeVanStore.Event.ContentChanged
import app.privacy.deletion2.ObmeVanStore.Event.ContentRemoved
import app.privacy.deletion2.ObmeVanStore.Event.ContentVisibilityChanged
import app.privacy.deletion2.ObmeVanStore.Event.DescriptionChanged
import app.privacy.deletion2.ObmeVanStore.Event.GeoChanged
import app.privacy.deletion2.ObmeVanStore.Event.Progress
import app.privacy.deletion2.ObmeVanStore.Event.TagsChanged
import app.privacy.deletion2.ObmeVanStore.Event.TimeChanged
import app.privacy.deletion2.ObmeVanStore.Event.TitleChanged
import app.privacy.deletion2.ObmeVanStore.Intent.ChangeContentVisibility
import app.privacy.deletion2.ObmeVanStore.Intent.PickContent
import app.privacy.deletion2.ObmeVanStore.Intent.PickGeo
import app.privacy.deletion2.ObmeVanStore.Intent.Publish
import app.privacy.deletion2.ObmeVanStore.Intent.RemovePickedContent
import app.privacy.deletion2.ObmeVanStore.Intent.UpdateContent
import app.privacy.deletion2.ObmeVanStore.Intent.UpdateDescription
import app.privacy.deletion2.ObmeVanStore.Intent.UpdateTags
import app.privacy.deletion2.ObmeVanStore.Intent.UpdateTime
import app.privacy.deletion2.ObmeVanStore.Intent.UpdateTitle
import app.privacy.deletion2.ObmeVanStore.Label.ImportContent
import app.studio.publish.StudioPublishUseCase
import app.util2.rethrowCancellation
import ads.state.AdStateProvider
import app.core.ErrorConsumer
import errors.ErrorInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.withContext
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.main.model.StudioPublishContent
import mvi.BaseExecutor
import studio.lordetia.StudioMediaValidator
import zenderio.StudioBoundariesController

internal class ObmeVanExecutor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val contentResolver: ContentResolver,
    private val studioBoundariesController: StudioBoundariesController,
    private val studioPublishController: StudioPublishUseCase,
    private val studioErrorConsumer: ErrorConsumer,
    private val studioRestrictionsController: StudioMediaValidator
) : BaseExecutor<ObmeVanStore.Intent, ObmeVanStore.Label, ObmeVanStore.State, ObmeVanStore.Event, ObmeVanStore.Action>(
    coroutinesDispatchersProvider.fallbackState
) {

    /**
     * Most intents map straight to a state event. PickContent and Publish start async work, and
     * ImportContent labels reuse the same pre-cropping path.
     */
    override fun handleIntent(intent: ObmeVanStore.Intent) {
        // PickContent publishes ContentSelected inside createMediaContent before pre-cropping
        // starts, so a null uri does neither.
        when (intent) {
            is RemovePickedContent -> emit(
                ContentRemoved
            )

            is PickContent -> startPreCropping(createMediaContent(intent.uri))
            is UpdateContent -> emit(ContentChanged(intent.mediaContent))
            is PickGeo -> emit(GeoChanged(intent.geo))
            is UpdateTags -> emit(
                TagsChanged(
                    intent.tags
                )
            )

            is UpdateTime -> emit(TimeChanged(intent.time))
            is UpdateDescription -> emit(
                DescriptionChanged(
                    intent.description
                )
            )

            is UpdateTitle -> emit(TitleChanged(intent.title))
            is Publish -> publishContent(state)
            is ChangeContentVisibility -> emit(
                ContentVisibilityChanged
            )
        }
    }

    /**
     * ImportContent labels, as dispatched by ImportedContentInitAction, share the PickContent
     * pre-cropping path but skip the ContentSelected action that createMediaContent publishes.
     */
    override fun executeAction(action: ObmeVanStore.Label) {
        when (action) {
            is ImportContent -> startPreCropping(action.mediaContent)
        }
    }

    private fun createMediaContent(uri: Uri?): StudioMediaContent? {
        if (uri == null) return null
        val uriString = uri.toString()
        // When the resolver returns null for the type, the content is still built, with text/plain
        // as its mime type.
        val mimeType = contentResolver.getType(uri) ?: "text/plain"
        val content = StudioMediaContent(
            uriString, uri,
            mimeType, "photos"
        )
        // Announced before validation, so this action is published even if pre-cropping later
        // fails.
        publish(ContentSelected(content))
        return content
    }

    private fun publishContent(state: ObmeVanStore.State) {
        // Skips when the passed state already shows progress, so a repeated Publish during a run
        // is ignored.
        if (state.inProgress) {
            return
        }

        scope.launch {
            runCatching {
                emit(Progress(true))
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    // Fields come from the state snapshot taken when Publish was handled. A time
                    // of 0L is sent as null, while any other value such as 5000L is passed
                    // unchanged.
                    val studioPublishContent = StudioPublishContent(
                        state.mediaContent, state.tags,
                        state.latLng, state.isForSubsOnly,
                        if (state.time == 0L) null else state.time,
                        state.title, state.description
                    )
                    // Awaits the validation result first and then the publish stream's first
                    // emission. Either one erroring or completing empty throws into runCatching.
                    studioPublishController.publish(
                        studioRestrictionsController.validatePublishContentAsync(
                            studioPublishContent
                        ).awaitFirst()
                    )
                        .awaitFirst()
                }
            }.rethrowCancellation()
                .onSuccess { publish(ObmeVanStore.Action.Published) }
                .onFailure {
                    // Reported with a text/plain content type whatever the picked media was.
                    studioErrorConsumer.accept(
                        ErrorInfo(
                            it,
                            StudioAnalyticsManager.contentType("text/plain"),
                            "publish"
                        )
                    )
                }
            // Runs after both success and failure, so progress is cleared even when publishing
            // fails.
            emit(Progress(false))
        }
    }

    /**
     * Null content, for example from a null picked uri, returns without emitting any progress.
     */
    private fun startPreCropping(content: StudioMediaContent?) {
        if (content == null) {
            return
        }
        scope.launch {
            runCatching {
                emit(Progress(true))
                withContext(coroutinesDispatchersProvider.secondaryState) {
                    val validatedMediaContent =
                        studioRestrictionsController.validateMediaContentAsync(content, true)
                            .awaitFirst()
                    // Asserted non-null, so a null validation result throws and is reported as a
                    // "choose" failure.
                    studioBoundariesController.getBoundaries(validatedMediaContent!!)
                }
            }.rethrowCancellation()
                .onFailure {
                    // The "choose" context separates selection failures from "publish" failures.
                    studioErrorConsumer.accept(
                        ErrorInfo(
                            it,
                            StudioAnalyticsManager.contentType("text/plain"),
                            "choose"
                        )
                    )
                }
                .onSuccess { boundaries ->
                    emit(ObmeVanStore.Event.ContentSelected(content.uri))
                    // Carries the content passed in, not the validated copy, along with the
                    // boundaries. The ContentSelected event just above sets the uri first.
                    publish(
                        PreCroppingFinished(content, boundaries)
                    )
                }
            // Clears progress after either outcome of pre-cropping.
            emit(Progress(false))
        }
    }
}
