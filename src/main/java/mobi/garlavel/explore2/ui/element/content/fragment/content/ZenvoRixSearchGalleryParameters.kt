package mobi.garlavel.explore2.ui.element.content.fragment.content

import kotlinx.parcelize.Parcelize
import mobi.garlavel.gallery.explore.ExploreItemParams

/**
 * What a tapped tile of explore's search results opens its gallery with (ExploreNavigator.openSearchTab): the
 * result tab, the search text and filters it was found with, and the tapped post.
 */
@Parcelize
data class ZenvoRixSearchGalleryParameters(
    val tabId: Int,
    val query: String,
    val title: String,
    val contentId: String,
    val contentType: String?,
    val sort: String?,
) : ExploreItemParams()
