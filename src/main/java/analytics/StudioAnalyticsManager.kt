package analytics

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.brilarix.StudioLimitsHelper

/**
 * The studio's analytics: each step of making a post (where the studio was opened from, the
 * editor's clicks, next/back, errors) goes out as a named studio event with its content type and
 * the screen it happened on.
 */
class StudioAnalyticsManager @Inject constructor(
    private val innerEventsTracker: AnalyticsEventSender,
    @Suppress("unused") studioCriterion: StudioLimitsHelper,
) {

    fun trackEntryPoint(source: String) = send("studio_entry_point", source)

    fun trackOpen(source: String) = send("studio_open", source)

    fun trackScreen(screen: String) = send("studio_screen", screen)

    fun trackEvent(name: String, content: StudioMediaContent? = null, screen: String? = null) =
        send("studio_$name", content?.let { contentType(it.mimeType) }.orEmpty(), screen.orEmpty())

    fun trackClick(element: String, content: StudioMediaContent?, screen: String) =
        send("studio_click", element, describe(content, screen))

    fun trackEditorAction(action: String, content: StudioMediaContent?, screen: String) =
        send("studio_editor_action", action, describe(content, screen))

    /** A post sent off: its content type, the medium's id and where the medium came from. */
    fun trackPublish(contentType: String, mediaId: String, source: String) =
        send("studio_publish", contentType, listOf(mediaId, source).joinToString("|"))

    /** [filledFields] lists what the user had filled in when closing, e.g. "title, tags". */
    fun trackClose(filledFields: String) = send("studio_close", filledFields)

    fun trackNext(content: StudioMediaContent, screen: String) =
        send("studio_next", contentType(content.mimeType), describe(content, screen))

    fun trackBack(content: StudioMediaContent, screen: String) =
        send("studio_back", contentType(content.mimeType), describe(content, screen))

    fun trackMemeAction(contentType: String, contentId: String, action: String) =
        send("studio_meme_$action", contentType, contentId)

    fun trackStepError(screenSource: String, stepName: String, errorCode: String, errorMessage: String?) =
        send("studio_error", errorCode, listOf(screenSource, stepName, errorMessage.orEmpty()).joinToString("|"))

    fun trackError(
        screenSource: String,
        majorStep: String,
        stepName: String,
        errorMessage: String,
        errorRegional: String?,
        link: String?,
    ) = send(
        "studio_error",
        errorMessage,
        listOf(screenSource, majorStep, stepName, errorRegional.orEmpty(), link.orEmpty()).joinToString("|")
    )

    /** The crop, caption, trim and sound state the content carries, after the screen name. */
    private fun describe(content: StudioMediaContent?, screen: String): String {
        if (content == null) return screen
        return "$screen|cropped=${content.isCropped}|caption=${content.hasCaption}|trimmed=${content.trim != null}|muted=${content.isMuted}"
    }

    private fun send(event: String, value: String, details: String = "") {
        if (details.isEmpty()) {
            innerEventsTracker.trackNamedPayload(event, value)
        } else {
            innerEventsTracker.trackPayloadEvent(event, value, details)
        }
    }

    companion object {

        /** The studio's name for a mime type: gif, image, video or text. */
        @JvmStatic
        fun contentType(mimeType: String?): String = when {
            mimeType == null -> "text"
            mimeType == "image/gif" -> "gif"
            mimeType.startsWith("image/") -> "image"
            mimeType.startsWith("video/") -> "video"
            else -> "text"
        }

        /** Where imported media came from (the content's source), as the screen the analytics name. */
        @JvmStatic
        fun toScreenSource(source: String): String = source.ifEmpty { "unknown" }
    }
}
