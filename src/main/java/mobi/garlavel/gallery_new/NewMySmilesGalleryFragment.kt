/*
 * Shows the current user's smiles as a gallery feed. Its pager passes the loader's prev/next
 * cursors and limit straight to the getMySmiles request, with the loader's handler receiving the
 * result. The toolbar shows a titled back-arrow bar.
 */
package mobi.garlavel.gallery_new

import co.briroto.x.R
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import navigation.NavigationIcon

class NewMySmilesGalleryFragment : NewGalleryFragment() {

    /**
     * Built once when the fragment is constructed; createFeedPager returns this same instance on
     * every call.
     */
    private val mySmilesFeedPager: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            GarlaVelRestRequest.Users.getMySmiles(
                this@NewMySmilesGalleryFragment,
                "TASK_REQUEST_FEED", limit, prev, next, handler
            )
        }
    }

    /**
     * Unlike the mono gallery, the title is enabled and set to the "my smiles" string.
     */
    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
            .setTitleEnabled(true)
            .setTitle(getString(R.string.feed_my_smiles_title))
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
            .setSubtitle(null)
            .setNavigationIcon(NavigationIcon.BACK)
    }

    override fun getFeedName(): String = MY_SMILES_FEED_NAME

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> {
        return mySmilesFeedPager
    }

    override fun getFromParam(): String = MY_SMILES_FROM_PARAM

    companion object {

        /**
         * The feed name and the from param differ: "mysmiles" versus "my-smiles".
         */
        const val MY_SMILES_FEED_NAME = "mysmiles"
        const val MY_SMILES_FROM_PARAM = "my-smiles"
    }
}
