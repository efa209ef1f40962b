package mobi.garlavel.studio.main.model

import com.google.android.gms.maps.model.LatLng

/**
 * Everything one publish sends: the edited medium (null for a text post), tags, place, audience,
 * the scheduled time in seconds (null publishes now) and the text-post title and description.
 */
data class StudioPublishContent(
    val mediaContent: StudioMediaContent?,
    val tags: List<String>,
    val latLng: LatLng?,
    val isForSubsOnly: Boolean,
    val postTime: Long?,
    val title: String?,
    val description: String?,
    val id: Long = -1L
) {
    /** The audience the backend's publish field takes. */
    val visibility: String get() = if (isForSubsOnly) "subscribers" else "public"

    /** A post without a medium goes up as text when it has a title or a description. */
    val isTextPost: Boolean get() = mediaContent == null && (!title.isNullOrBlank() || !description.isNullOrBlank())
}
