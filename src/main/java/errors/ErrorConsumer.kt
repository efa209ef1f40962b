package errors

import android.app.Activity
import analytics.StudioAnalyticsManager
import app.errorreport.ErrorTracker
import co.briroto.x.R
import crop.CropException
import java.io.IOException
import mobi.garlavel.rest.RequestErrorConsumer

/**
 * The studio's error consumer: a failed step is shown to the user in the studio's [activity] and
 * tracked as a studio error. A step's own failure ([CropException]) shows its message, a server
 * error its description, a network failure the connection text, anything else the general one;
 * an [ErrorInfo] gives the content type and step it is tracked under.
 */
class ErrorConsumer(
    private val activity: Activity,
    private val requestErrorConsumer: RequestErrorConsumer,
    private val studioAnalyticsManager: StudioAnalyticsManager,
) : app.core.ErrorConsumer() {

    override fun accept(t: Throwable) {
        if (t is AssertionError) throw t
        val info = t as? ErrorInfo
        val cause = info?.cause ?: t
        val restError = requestErrorConsumer.tryConvertToRestError(cause)?.funCorpRestError
        val message = when {
            cause is CropException -> cause.message
            restError != null && restError.errorDescription.isNotEmpty() -> restError.errorDescription
            cause is IOException -> activity.getString(R.string.error_connection_general)
            else -> activity.getString(R.string.general_error)
        }
        studioAnalyticsManager.trackStepError(
            screenSource = info?.contentType.orEmpty(),
            stepName = info?.step ?: "editing",
            errorCode = (cause as? CropException)?.errorCode ?: restError?.error ?: cause.javaClass.simpleName,
            errorMessage = cause.message,
        )
        ErrorTracker.getDataLogger().showError(activity, message)
    }

    companion object {
        /** An error as the studio's analytics name it: its class and, when it has one, its message. */
        fun describe(error: Throwable): String =
            listOfNotNull(error.javaClass.simpleName, error.message).joinToString(": ")
    }
}
