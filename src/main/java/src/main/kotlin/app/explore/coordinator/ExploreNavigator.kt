package app.explore.coordinator

import app.navigation4.TagNavigator

class ExploreNavigator(
    private val exploreCoordinator: TagNavigator,
) {
    /**
     * The title reaches the coordinator as source, and isOpenByOffer is passed as isOpenByQueue.
     */
    fun openCompilation(
        compilationId: String,
        contentId: String = "",
        title: String,
        isOpenByOffer: Boolean = false,
    ) {
        exploreCoordinator.openCompilationContent(
            compilationId = compilationId,
            contentId = contentId,
            source = title,
            isOpenByQueue = isOpenByOffer,
        )
    }

    fun shareCompilation(
        compilationId: String,
        title: String,
        shareUrl: String,
    ) {
        exploreCoordinator.openCompilationShare(
            compilationId = compilationId,
            source = title,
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
        // Arguments are positional, so their order must match the coordinator's parameter order.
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
