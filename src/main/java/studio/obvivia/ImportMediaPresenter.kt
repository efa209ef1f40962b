/*
 * Imports the media passed to the screen when it is attached and, once it is validated, opens the
 * studio editor. The URI scheme picks the path: file and content URIs go through MIME resolution
 * and content choice, while http and https go through URL parsing and a download. The result is
 * then validated again on the main thread. A progress dialog stays up throughout. On failure, a
 * CropException is reported to analytics and the user, then the dialog is hidden and the screen
 * closed.
 */
package studio.obvivia

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.view.View
import co.briroto.x.R
import app.errorreport.ErrorTracker
import app.presenter.BasePresenter
import app.presenter.ProgressDialogController
import app.studio.coordinator.StudioMediaNavigator
import app.files.DocumentFileResolver
import contentfetch.ContentChoiceInteractions
import contentfetch.MediaContentFetchInteractions
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.lordetia.StudioMediaValidator
import crop.CropException
import errors.ErrorConsumer
import io.reactivex.rxjava3.core.Observable
import urlparsing.ParseContentUrlInteractions
import analytics.StudioAnalyticsManager
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ImportMediaPresenter(
    private val context: Context,
    private val parseContentUrlInteractions: ParseContentUrlInteractions,
    private val mediaContentFetchInteractions: MediaContentFetchInteractions,
    private val contentChoiceInteractions: ContentChoiceInteractions,
    private val contentProgressDialogController: ProgressDialogController,
    private val studioRestrictionsController: StudioMediaValidator,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val studioCoordinator: StudioMediaNavigator
) : BasePresenter() {

    /**
     * Set in attach and cleared in detach.
     */
    private var media: StudioMediaContent? = null

    override fun detach() {
        media = null
        // The dialog controller is reset before the base detach, so no progress dialog outlives
        // the view.
        contentProgressDialogController.reset()
        super.detach()
    }

    override fun attach(view: View, arguments: Bundle) {
        super.attach(view, arguments)
        // Back presses are ignored, so the user cannot dismiss the dialog while the import runs.
        contentProgressDialogController.showFragment(isIgnoreBack = true)
        // The cast fails if the argument is missing or of another type.
        val content = arguments["mobi.garlavel.studio.v2.importing.StudioImportFragment.IMPORT_MEDIA_KEY"] as StudioMediaContent
        media = content
        importMedia(content)
    }

    private fun importMedia(media: StudioMediaContent) {
        val uri = media.uri
        // A null or unknown scheme, such as "ftp", becomes a CropException with the code
        // "parse_content_error" and an unsupported-media message.
        val observable = when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> fetchFromLocalUri(media)
            ContentResolver.SCHEME_CONTENT -> fetchFromLocalUri(media)
            "http", "https" -> fetchFromUrl(uri.toString())
            else -> Observable.error<StudioMediaContent>(
                CropException(
                    context.getString(R.string.share_to_unsupported_media),
                    "parse_content_error",
                ),
            )
        }
        // Fetching runs on the IO scheduler and the second validation, with isContentLoaded set to
        // true, runs on the main thread. doOnError reports the error before subscribe's failure
        // handler closes the screen.
        autoDispose(
            observable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { contentProgressDialogController.show(immediately = true) }
                .flatMap {
                    studioRestrictionsController.validateMediaContentAsync(
                        it,
                        isContentLoaded = true,
                    )
                }
                .doOnDispose { contentProgressDialogController.hide(immediately = true) }
                .doOnError { onImportError(media, it) }
                .subscribe(this::onImportSuccess, this::onImportFailure),
        )
    }

    private fun onImportSuccess(media: StudioMediaContent) {
        // The dialog stays shown while the editor opens.
        contentProgressDialogController.show(immediately = true)
        studioCoordinator.openEditor(media)
    }

    private fun onImportError(media: StudioMediaContent, throwable: Throwable) {
        // Only a CropException gets analytics and a user message; any other error just hides the
        // dialog here.
        if (throwable is CropException) {
            val screenName = StudioAnalyticsManager.toScreenSource(media.source)
            studioAnalyticsManager.trackStepError(
                screenSource = screenName,
                stepName = STEP_NAME,
                errorCode = throwable.errorCode,
                errorMessage = throwable.message,
            )
            ErrorTracker.getDataLogger().showError(context, throwable.message)
        }
        contentProgressDialogController.hide(immediately = true)
    }

    private fun onImportFailure(throwable: Throwable) {
        contentProgressDialogController.hide(immediately = true)
        // Any failure ends the import by closing the studio flow.
        studioCoordinator.close()
    }

    private fun fetchFromUrl(url: String): Observable<StudioMediaContent> {
        // doOnError sits before flatMap, so only parseUrl errors reach onUrlError; download errors
        // go only to importMedia's handlers.
        return parseContentUrlInteractions.parseUrl(url)
            .doOnError { onUrlError(url, it) }
            .flatMap { mediaContentFetchInteractions.fetchContent(url = it, allowOtherExtensions = true) }
    }

    private fun onUrlError(url: String, error: Throwable) {
        // Connection errors map to fixed strings, so an UnknownHostException shows the no-internet
        // message; unknown errors show the URL-parse message.
        val errorMessage = when (error) {
            is CropException -> error.message
            is UnknownHostException -> context.getString(R.string.feed_no_internet_error)
            is SocketTimeoutException -> context.getString(R.string.error_connection_timeout)
            else -> context.getString(R.string.studio_gallery_content_url_parce_error)
        }
        ErrorTracker.getDataLogger().showError(context, errorMessage)
        studioAnalyticsManager.trackError(
            screenSource = ERROR,
            majorStep = STEP_NAME,
            stepName = GETTING_MEDIA_ERROR,
            errorMessage = error.message ?: errorMessage,
            errorRegional = ErrorConsumer.describe(error),
            link = url,
        )
        ErrorTracker.getDataLogger().showError(context, errorMessage)
    }

    private fun fetchFromLocalUri(media: StudioMediaContent): Observable<StudioMediaContent> {
        // The MIME type is resolved lazily, validated with isContentLoaded false, then passed to
        // content choice.
        return Observable.fromCallable { resolveMimeType(media) }
            .flatMap { type -> buildTypedContent(media, type) }
            .flatMap(contentChoiceInteractions::chooseContent)
    }

    private fun resolveMimeType(media: StudioMediaContent): String {
        // A null resolver result or MIME type becomes a FileNotFoundException, which is not a
        // CropException, so the user gets no message for it.
        val typeOfMedia = DocumentFileResolver.resolve(context, media.uri)
            ?: throw FileNotFoundException()
        return typeOfMedia.mimeType ?: throw FileNotFoundException()
    }

    private fun buildTypedContent(media: StudioMediaContent, type: String): Observable<StudioMediaContent> {
        // copy keeps every other field and replaces only the MIME type.
        val newMedia = media.copy(mimeType = type)
        return studioRestrictionsController.validateMediaContentAsync(newMedia, isContentLoaded = false)
    }

    private companion object {
        /**
         * These are labels for analytics calls.
         */
        private const val ERROR = "error"
        private const val STEP_NAME = "import"
        private const val GETTING_MEDIA_ERROR = "download_error"
    }
}
