package mobi.garlavel.gallery_new.profile

import co.briroto.x.R
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import app.lifecycle.RestCallbackBinder
import navigation.NavigationIcon
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import data.RepositoryViewModel

class NewViewedGalleryFragment : NewGalleryFragment() {

    lateinit var viewModel: RepositoryViewModel

    /**
     * Tag lookups go to the view model, which holds this screen's requests under VIEWED_TAG.
     */
    override fun containsTag(tag: String): Boolean = viewModel.containsRequestTag(tag)

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
                .setShowStatusBar(true)
                .setToolbarTitle(getString(R.string.activity_viewed))
                .setToolbarLogo(R.drawable.ic_arrow_left_24)
                .setSubTitle(null)
                .setNavigationIcon(NavigationIcon.BACK)
    }

    override fun getFeedName(): String {
        return "reads"
    }

    override fun getFromParam(): String {
        return "reads"
    }

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = feedLoader

    private val feedLoader = object : GalleryFeedLoader(this) {
        override fun requestPage(
                prev: String?,
                next: String?,
                limit: Int,
                handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            val bindTag = RestCallbackBinder(this@NewViewedGalleryFragment, handler)
            // The same tag is used to start the request and to observe it below, so the binding
            // reads the result of the call started here.
            viewModel.execute(VIEWED_TAG, prev, next)
            // Observation is scoped to viewLifecycleOwner, so it ends with the fragment's view
            // rather than with the fragment.
            bindTag.bind(viewLifecycleOwner, viewModel.ldRequest(VIEWED_TAG))
        }
    }

    companion object {
        private const val VIEWED_TAG = "VIEWED_GALLERY_TAG"
    }
}
