/*
 * Maps each TagNavigator call to one ScreenRouter.navigateTo with a FragmentScreens screen,
 * keeping no state beyond the router. Several method names differ from the screens they open:
 * compilation and search calls go to explore screens, such as openSearchTab to the explore search
 * gallery.
 */
package app.navigation4

import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import mobi.garlavel.gallery.tag.TagParams
import javax.inject.Inject

class TagNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : TagNavigator {

    /**
     * The interface defaults for title and shareUrl apply here too, because Kotlin overrides
     * inherit them; the id goes to the explore compilation grid.
     */
    override fun toZenvoRixGrid(id: String, title: String?, shareUrl: String?) = router.navigateTo(FragmentScreens.exploreCompilationGridScreen(id, title, shareUrl))
    override fun openTagGallery(params: TagParams) = router.navigateTo(FragmentScreens.tagGalleryScreen(params))
    override fun openExploreTagGallery(params: TagParams) = router.navigateTo(FragmentScreens.exploreTagGalleryScreen(params))
    override fun openChatCompilation(compilationId: String, title: String?, shareUrl: String?) = router.navigateTo(FragmentScreens.chatCompilationScreen(compilationId, title, shareUrl))
    override fun openSearchTab(tabId: Int, query: String, title: String, contentId: String, contentType: String?, sort: String?) = router.navigateTo(FragmentScreens.exploreSearchGalleryScreen(tabId, query, title, contentId, contentType, sort))
    /**
     * isOpenByOffer is passed on to the explore gallery screen together with the compilation and
     * content ids.
     */
    override fun openCompilationContent(compilationId: String, contentId: String, title: String, isOpenByOffer: Boolean) = router.navigateTo(FragmentScreens.exploreGalleryScreen(compilationId, contentId, title, isOpenByOffer))
    override fun openCompilationShare(compilationId: String, title: String?, shareUrl: String?) = router.navigateTo(FragmentScreens.exploreUsersCompilationScreen(compilationId, title, shareUrl))
    override fun openTagGrid(params: TagParams) = router.navigateTo(FragmentScreens.tagGridScreen(params))
    override fun openExploreTagGrid(params: TagParams) = router.navigateTo(FragmentScreens.exploreTagGridScreen(params))

}
