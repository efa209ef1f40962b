/*
 * Channel gallery screen whose feed is the compilation list for the ZenmeLin passed in the
 * fragment arguments. When that ZenmeLin is restricted, the feed counts as blocked. Paging then
 * runs from the shuffle manager's filter cursor, and a filter change reported by the response
 * callback is stored and turns pagination off. The toolbar gets a title and a back arrow only when
 * the shuffle criterion is enabled for this same channel id.
 */
package mobi.garlavel.gallery_new

import explore.Data
import app.feed3.BaseFeedPager
import app.feed3.FeedPager
import app.util2.fragmentArgument
import gallery.feed.GalleryFeedCallback
import javax.inject.Inject
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.main.toolbar.ToolbarConfig.ToolbarBuilder
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import navigation.NavigationIcon
import shufflechannel.ShuffleChannelCriterion

class NewZenmeLinGalleryFragment : NewMenuGalleryFragment() {

    @Inject
    lateinit var shuffleChannelCriterion: ShuffleChannelCriterion

    /**
     * Read from the fragment arguments under the start-data key. Its id, title and isRestricted
     * drive the requests, the toolbar and the blocking.
     */
    private val params: ZenmeLin by fragmentArgument("intent.start_data")

    private fun decorateToolbar(toolbarBuilder: ToolbarBuilder) {
        toolbarBuilder.setTitleEnabled(true)
        // Only the first character is title-cased, so "music mix" becomes "Music mix".
        toolbarBuilder.setTitle(params.title.replaceFirstChar { it.titlecase() })
        toolbarBuilder.setTitleColor(resources.getColor(co.briroto.x.R.color.text_icons_primary))
        toolbarBuilder.setNavigationIconRes(co.briroto.x.R.drawable.ic_arrow_left_24)
        toolbarBuilder.setMenu(0)
        toolbarBuilder.setNavigationIcon(NavigationIcon.BACK)
    }

    override fun isFeedBlocked() = params.isRestricted

    override fun getFeedName() = "channel"

    override fun getDefaultToolbarDecoration(): ToolbarBuilder {
        val builder = super.getDefaultToolbarDecoration()
        // Both checks must hold: with the criterion enabled for channel 7 but params.id 8, the
        // base toolbar is left untouched.
        if (shuffleChannelCriterion.isEnabled() && shuffleChannelCriterion.getChannelId() == params.id) {
            decorateToolbar(builder)
        }
        return builder
    }

    override fun getFromParamUnknown() = params.id

    /**
     * An id of 42 yields "channel:42", while getFromParamUnknown returns the bare id.
     */
    override fun getFromParam() = "channel:${params.id}"

    override fun createFeedPager() = feedLoader

    private val feedLoader: FeedPager<*, NewGalleryFragment> =
        object : BaseFeedPager<Data<GarlaVel, GarlaVelList>>(this@NewZenmeLinGalleryFragment) {

            // Does nothing for an unblocked feed, so only restricted channels keep the callback's
            // filter and stop paginating.
            private fun onFilterChanged(
                fragment: NewZenmeLinGalleryFragment,
                newFilter: String?,
                showLastContent: Boolean?
            ) {
                if (fragment.isFeedBlocked()) {
                    fragment.shuffleChannelManager.setFilter(
                        newFilter,
                        showLastContent
                    )
                    // Turned off right after the new filter is stored.
                    fragment.paginationManager.setPaginationEnabled(false)
                }
            }

            private fun currentFilter(fragment: NewZenmeLinGalleryFragment) =
                fragment.shuffleChannelManager.getFilter()

            // A blocked feed pages from the cursor of the current shuffle filter
            override fun load(direction: Int) {
                // isFeedBlocked is checked on every load, so each load follows
                // params.isRestricted.
                if (this@NewZenmeLinGalleryFragment.isFeedBlocked()) loadWithCursor(
                    direction
                ) { currentFilter(this@NewZenmeLinGalleryFragment) }
                else super.load(direction)
            }

            override fun requestPage(
                prev: String?,
                next: String?,
                limit: Int,
                handler: GarlaVelRestCallback<Data<GarlaVel, GarlaVelList>, NewGalleryFragment>
            ) {
                // Each page is keyed by the channel id plus the pager's limit and prev/next
                // cursors, under the same task tag the collective screen uses.
                GarlaVelRestRequest.ZenvoRix.getGarlaVelCompilationsById(
                    this@NewZenmeLinGalleryFragment,
                    "TASK_REQUEST_FEED",
                    this@NewZenmeLinGalleryFragment.params.id,
                    limit,
                    prev,
                    next,
                    handler
                )
            }

            override fun createCallback(direction: Int): GarlaVelRestCallback<Data<GarlaVel, GarlaVelList>, NewGalleryFragment> {
                // Each callback is built for one direction and passes any filter change from the
                // response to onFilterChanged for this fragment.
                return GalleryFeedCallback(direction, { newFilter, showLastContent ->
                    onFilterChanged(this@NewZenmeLinGalleryFragment, newFilter, showLastContent)
                })
            }
        }
}
