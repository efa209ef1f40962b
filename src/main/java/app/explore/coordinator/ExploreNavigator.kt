/*
 * Forwards explore navigation requests (opening compilation content, sharing a compilation,
 * opening a search tab) to an injected TagNavigator, passing each argument on unchanged.
 */
package app.explore.coordinator

import app.navigation4.TagNavigator
import javax.inject.Inject

class ExploreNavigator @Inject constructor(
    private val exploreCoordinator: TagNavigator,
) {
    /**
     * The title and isOpenByOffer reach the coordinator unchanged.
     */
    fun openCompilation(
        compilationId: String,
        contentId: String = "",
        title: String,
        isOpenByOffer: Boolean = false,
    ) {
        // Callers may omit contentId and isOpenByOffer; the defaults declared here are what the
        // coordinator receives.
        exploreCoordinator.openCompilationContent(
            compilationId = compilationId,
            contentId = contentId,
            title = title,
            isOpenByOffer = isOpenByOffer,
        )
    }

    fun shareCompilation(
        compilationId: String,
        title: String,
        shareUrl: String,
    ) {
        exploreCoordinator.openCompilationShare(
            compilationId = compilationId,
            title = title,
            shareUrl = shareUrl,
        )
    }

    fun openSearchTab(
        tabId: Int,
        query: String,
        title: String,
        contentId: String,
        contentType: String?,
        sort: String?,
    ) {
        // The arguments are positional, so their order must match TagNavigator.openSearchTab's
        // parameters; contentType and sort may be null.
        exploreCoordinator.openSearchTab(
            tabId,
            query,
            title,
            contentId,
            contentType,
            sort,
        )
    }
}
