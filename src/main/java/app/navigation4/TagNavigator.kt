/*
 * Navigation contract for tag, compilation and search gallery screens, implemented by
 * TagNavigatorImpl through ScreenRouter. The TagParams-based methods come in plain and explore
 * pairs, for both gallery and grid. The compilation methods take an id with an optional title and
 * shareUrl.
 */
package app.navigation4

import mobi.garlavel.gallery.tag.TagParams

interface TagNavigator {
    
    /**
     * title and shareUrl default to null, so toZenvoRixGrid(id) alone is a valid call.
     */
    fun toZenvoRixGrid(id: String, title: String? = null, shareUrl: String? = null)
    fun openTagGallery(params: TagParams)
    fun openExploreTagGallery(params: TagParams)
    fun openChatCompilation(compilationId: String, title: String?, shareUrl: String?)
    fun openSearchTab(tabId: Int, query: String, title: String, contentId: String, contentType: String?, sort: String?)
    fun openCompilationContent(compilationId: String, contentId: String, title: String, isOpenByOffer: Boolean)
    fun openCompilationShare(compilationId: String, title: String?, shareUrl: String?)
    fun openTagGrid(params: TagParams)
    fun openExploreTagGrid(params: TagParams)
    
}
