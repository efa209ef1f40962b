/*
 * Defines the contract of a post-editing store. Intent values carry user input in, such as tags,
 * text, time, a picked media URI or a location. State is the serializable snapshot the store
 * holds. Action is the third type argument given to StoreHandle. Event mostly mirrors the intents
 * with concrete payloads, and Label carries media content to import.
 */
package app.privacy.deletion2

import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.Serializable
import studio.brilarix.TextPostLimits
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent
import serialization.UriSerializer
import app.store.StoreHandle

interface ObmeVanStore :
    StoreHandle<
        ObmeVanStore.Intent,
        ObmeVanStore.State,
        ObmeVanStore.Action> {

    sealed class Intent {
        data class UpdateTags(val tags: ArrayList<String>) : Intent()
        data class UpdateDescription(val description: String) : Intent()
        data class UpdateContent(val mediaContent: StudioMediaContent?) : Intent()
        data class UpdateTitle(val title: String) : Intent()
        data class UpdateTime(val time: Long) : Intent()
        data object Publish : Intent()
        data object ChangeContentVisibility : Intent()
        data object RemovePickedContent : Intent()
        /**
         * The URI is nullable here, while Event.ContentSelected only accepts a non-null Uri.
         */
        data class PickContent(val uri: Uri?) : Intent()
        data class PickGeo(val geo: LatLng?) : Intent()
    }

    /**
     * Uri has no built-in kotlinx serializer, so initialUri is routed through UriSerializer. The
     * location is stored as two plain doubles so that no serializer for LatLng is needed.
     */
    @Serializable
    data class State(

        val inProgress: Boolean,

        val mediaContent: StudioMediaContent?,

        @Serializable(with = UriSerializer::class)
        val initialUri: Uri?,

        // Coordinates of the picked location, combined in [latLng]
        private val geoLat: Double?, private val geoLng: Double?,

        val tags: ArrayList<String>,
        val time: Long,
        val title: String?,
        val description: String?,

        val isForSubsOnly: Boolean,

        val textPostLimits: TextPostLimits,

        val contentUpdatedTimeMs: Long,

        val isTextFieldsHidden: Boolean,

        val isTagsInNewStudioEnabled: Boolean,
    ) {
        /**
         * This is computed on each read and has no backing field, so it is never serialized. It is
         * non-null only when both coordinates are set; for example, geoLat 52.0 with geoLng null
         * yields null.
         */
        val latLng: LatLng?
            get() = if (geoLat != null && geoLng != null) {
                LatLng(geoLat, geoLng)
            } else {
                null
            }
    }

    sealed class Event {
        data class Progress(val inProgress: Boolean) : Event()
        data class GeoChanged(val geo: LatLng?) : Event()
        data class ContentChanged(val mediaContent: StudioMediaContent?) : Event()
        data object ContentRemoved : Event()
        data class ContentSelected(val uri: Uri) : Event()
        data object ContentVisibilityChanged : Event()
        data class TagsChanged(val tags: ArrayList<String>) : Event()
        data class TitleChanged(val title: String) : Event()
        data class DescriptionChanged(val description: String) : Event()
        data class TimeChanged(val time: Long) : Event()
    }

    /**
     * The media content is nullable, so an import can carry no content.
     */
    sealed class Label {
        data class ImportContent(
            val mediaContent: StudioMediaContent?,
        ) : Label()
    }

    sealed class Action {
        data class ContentSelected(val mediaContent: StudioMediaContent) : Action()
        /**
         * The boundaries are nullable, so pre-cropping can finish without any crop region.
         */
        data class PreCroppingFinished(
            val mediaContent: StudioMediaContent,
            val boundaries: CropImageBoundaries?,
        ) : Action()

        /** The post went out; the editor closes. */
        data object Published : Action()

        /** The store asks the editor to open the media picker. */
        data object OpenMediaPicker : Action()
    }
}
