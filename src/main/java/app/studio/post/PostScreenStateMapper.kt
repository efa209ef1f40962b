/*
 * Turns the post editor's store state into a ReportStatus for the screen. The status carries the
 * ordered list items and icon colors that switch to the accent color when a location, tags or a
 * schedule time is set. It also carries the privacy and button labels and the placeholder flag.
 * Colors and strings come from the resource provider through lazyNone delegates. The placeholder
 * flag is derived from the title and description lengths against the post's text limits, together
 * with whether media is attached.
 */
package app.studio.post

import android.net.Uri
import app.privacy.deletion2.ObmeVanStore
import app.textpost.ui.EditorEvent
import app.util2.lazyNone
import co.briroto.x.R
import mimetypes.MimeTypes.isGif
import mimetypes.MimeTypes.isVideo
import resources.ResourceProvider
import java.util.Locale
import ui.adapter.item.DescriptionAdapterItem
import ui.adapter.item.ImageEmptyAdapterItem
import ui.adapter.item.ImageAdapterItem
import ui.adapter.item.TitleAdapterItem
import ui.adapter.item.VideoAdapterItem
import adapter.ListItem

/**
 * The class implements a function type, so an instance can be passed wherever a mapper from State
 * to ReportStatus is expected.
 */
internal class PostScreenStateMapper(resourcesProvider: ResourceProvider) : (ObmeVanStore.State) -> EditorEvent.ReportStatus {

    private val accentColor by lazyNone { accentColorValue(resourcesProvider) }
    private val textIconsColor by lazyNone { textIconsColorValue(resourcesProvider) }
    private val privacyForSubscribersLabel by lazyNone { forSubscribersText(resourcesProvider) }
    private val privacyForAllLabel by lazyNone { forAllText(resourcesProvider) }
    private val imagePlaceHolderRequired by lazyNone { imagePlaceholderRequiredText(resourcesProvider) }
    private val imagePlaceholder by lazyNone { imagePlaceholderText(resourcesProvider) }
    private val publishLabel by lazyNone { publishText(resourcesProvider) }
    private val nextLabel by lazyNone { nextText(resourcesProvider) }

    override fun invoke(state: ObmeVanStore.State): EditorEvent.ReportStatus {
        // A time of 0 counts as no schedule. When tags in the new studio are enabled, the button
        // reads Next and the schedule time button is hidden.
        return EditorEvent.ReportStatus(
            items = buildItems(state),
            locationIconColor = if (state.latLng != null) accentColor else textIconsColor,
            tagsIconColor = if (state.tags.isNotEmpty()) accentColor else textIconsColor,
            scheduleTimeIconColor = if (state.time != 0L) accentColor else textIconsColor,
            isPlaceholderVisible = shouldShowPlaceholder(state),
            inProgress = state.inProgress,
            privacyTitle = if (state.isForSubsOnly) privacyForSubscribersLabel else privacyForAllLabel,
            publishButtonText = if (state.isTagsInNewStudioEnabled) nextLabel else publishLabel,
            showScheduleTimeButton = !state.isTagsInNewStudioEnabled
        )
    }

    /**
     * Items come in a fixed order: title, then media or placeholder, then description. With text
     * fields hidden, the list holds only the media item or the placeholder.
     */
    private fun buildItems(state: ObmeVanStore.State): List<ListItem> {
        val items = mutableListOf<ListItem>()
        // A null title becomes an empty string, and titleLimitMax is passed along as the item's
        // limit.
        if (state.isTextFieldsHidden.not()) {
            items.add(TitleAdapterItem(state.title ?: "", state.textPostLimits.titleLimitMax))
        }

        if (state.mediaContent == null) {
            // Hidden text fields select the "required" placeholder text, because the media then
            // forms the whole post.
            val placeholderText = if (state.isTextFieldsHidden) {
                imagePlaceHolderRequired
            } else {
                imagePlaceholder
            }
            items.add(ImageEmptyAdapterItem(placeholderText))
        } else {
            when {
                // A null uri falls back to Uri.EMPTY here and in the two branches below.
                isVideo(state.mediaContent.mimeType) -> {
                    items.add(VideoAdapterItem(state.mediaContent.uri ?: Uri.EMPTY, state.contentUpdatedTimeMs))
                }
                // GIFs are shown with the same video item as videos.
                isGif(state.mediaContent.mimeType) -> {
                    items.add(VideoAdapterItem(state.mediaContent.uri ?: Uri.EMPTY, state.contentUpdatedTimeMs))
                }
                else -> {
                    // Any other mime type, images included, becomes an image item.
                    items.add(ImageAdapterItem(state.mediaContent.uri ?: Uri.EMPTY, state.contentUpdatedTimeMs))
                }
            }
        }
        if (state.isTextFieldsHidden.not()) {
            items.add(DescriptionAdapterItem(state.description ?: "", state.textPostLimits.descriptionLimitMax))
        }
        return items
    }

    private fun shouldShowPlaceholder(state: ObmeVanStore.State): Boolean {
        // Both ranges are inclusive. With limits 1..100, a title of 100 characters is valid and
        // one of 101 is not.
        val titleValidRange = (state.textPostLimits.titleLimitMin..state.textPostLimits.titleLimitMax)
        val descriptionValidRange = (state.textPostLimits.descriptionLimitMin..state.textPostLimits.descriptionLimitMax)
        // A null title gives null == true, which is false, so a missing title never counts as
        // valid.
        val isTitleLengthValid =
            state.title?.length?.let { it in titleValidRange } == true
        val isDescriptionValid =
            state.description?.length?.let { it in descriptionValidRange } == true
        val postHasTitleOnly = isTitleLengthValid && state.description.isNullOrEmpty()
        val postHasDescriptionOnly = isDescriptionValid && state.title.isNullOrEmpty()
        val postHasTitleAndDescription = isTitleLengthValid && isDescriptionValid
        // With media attached, each text field must be empty or within its range. For example, an
        // empty title and a 5-character description within 1..500 give true.
        val isPostValidToContainMedia = state.mediaContent != null && (state.title.isNullOrEmpty() || isTitleLengthValid)
                && (state.description.isNullOrEmpty() || isDescriptionValid)
        // Without media, at least one field must be valid and any other field must be empty or
        // also valid. A valid title with a non-empty but too-long description gives false.
        val isPostValidToPublish = state.mediaContent == null && (
                postHasTitleOnly || postHasDescriptionOnly || postHasTitleAndDescription
                )
        // With no media and both fields null, every flag is false, so the placeholder flag is off.
        return isPostValidToContainMedia || isPostValidToPublish
    }

    private fun accentColorValue(resourcesProvider: ResourceProvider) = resourcesProvider.getColor(R.color.accent_secondary)

    private fun textIconsColorValue(resourcesProvider: ResourceProvider) = resourcesProvider.getColor(R.color.text_icons_pure)

    private fun forAllText(resourcesProvider: ResourceProvider) = resourcesProvider.getString3(R.string.studio_text_post_for_all)

    private fun forSubscribersText(resourcesProvider: ResourceProvider) =
        resourcesProvider.getString3(R.string.studio_text_post_for_subscribers)

    private fun imagePlaceholderText(resourcesProvider: ResourceProvider) =
        resourcesProvider.getString3(R.string.studio_text_post_image_placeholder)

    private fun imagePlaceholderRequiredText(resourcesProvider: ResourceProvider) =
        resourcesProvider.getString3(R.string.studio_text_post_image_placeholder_required)

    private fun publishText(resourcesProvider: ResourceProvider) =
        resourcesProvider.getString3(R.string.studio_text_post_publish)

    /**
     * Only the first character is uppercased with Locale.ROOT, so "next" becomes "Next". An empty
     * string is returned unchanged, which avoids indexing [0] on it.
     */
    private fun nextText(resourcesProvider: ResourceProvider): String {
        return resourcesProvider.getString3(R.string.general_next).let { nextText ->
            if (nextText.isNotEmpty()) {
                nextText[0].toString().uppercase(Locale.ROOT) + nextText.substring(1)
            } else {
                nextText
            }
        }
    }
}
