/*
 * Shows one compilation's content as a paged gallery, driven by parameters read lazily from the
 * arguments bundle under "ExploreItemParams" and cast to ZenvoRixGalleryParameters. The private
 * pager requests pages by compilation id and content id. When those parameters say the gallery was
 * opened by an offer, loading takes its cursor from offerFeedManager, and the callback returns the
 * previous cursor and freshness to that manager. On view creation, a feed left in the grid's
 * FEED_STORE seeds contentStorage before the base setup runs, and the pager is then scrolled to
 * the stored position. Page changes mark unread counters as read whenever content is current.
 */
package mobi.garlavel.explore2.ui.element.content.fragment.content

import android.os.Bundle
import android.view.View
import app.androidutil.AndroidVersion
import co.briroto.x.R
import gallery.feed.GalleryFeedCallback
import explore.Data
import app.feed3.BaseFeedPager
import app.feed3.FeedPager
import mobi.garlavel.gallery.explore.ExploreItemGridFragment
import mobi.garlavel.gallery.explore.ExploreItemParams
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import navigation.NavigationIcon

open class NewZenvoRixGalleryFragment : NewGalleryFragment() {

    override fun isSearchAllowed(): Boolean {
        // Missing parameters, or parameters of another ExploreItemParams type, count as not opened
        // by an offer, so search stays off.
        return getTwoGalleryParameters()?.isOpenByOffer == true
    }

    override fun getFeedName() = "channel"

    /**
     * The !! throws if the arguments hold anything other than ZenvoRixGalleryParameters.
     */
    override fun getFromParamUnknown() = getTwoGalleryParameters()!!.compilationId

    override fun getFromParam(): String {
        // For example, compilation id "42" gives "channel:42"; the !! throws like
        // getFromParamUnknown.
        return "channel:${getTwoGalleryParameters()!!.compilationId}"
    }

    private fun getTwoGalleryParameters(): ZenvoRixGalleryParameters? {
        // The safe cast returns null for other subtypes, such as ZenvoRixCompilationParameters.
        return getItemParams() as? ZenvoRixGalleryParameters
    }

    /** Opened from a compilation grid's tile, it starts with the grid's feed at the tapped post, which the grid left in its feed store. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored pair is used only when this fragment's storage is still empty and the pair's
        // first element is a non-empty GarlaVelFeed, so content the storage already holds is kept.
        val start = ExploreItemGridFragment.FEED_STORE.take()?.takeIf { contentStorage.isEmpty && (it.first as? GarlaVelFeed)?.isEmpty == false }
        // This runs before super.onViewCreated, so the base setup works against the seeded
        // storage.
        start?.let { contentStorage.update(it.first as GarlaVelFeed) }
        super.onViewCreated(view, savedInstanceState)
        // The scroll happens after the base call, and the pair's second element is the position
        // scrolled to; if pagerHolder is null, no scroll happens.
        start?.let { pagerHolder?.scrollToPosition(it.second, 0) }
    }

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
            .setVisible(true)
            .setTitle(getTwoGalleryParameters()?.title.orEmpty())
            .setIcon(R.drawable.ic_arrow_left_24)
            .setMenu(0)
            .setNavigationIcon(NavigationIcon.BACK)
    }

    override fun onPageChanged(oldPosition: Int, position: Int) {
        super.onPageChanged(oldPosition, position)
        // The positions are not read; counters are marked read only when there is current content.
        getCurrentContent()?.let {
            unreadCountersManager.markAsRead()
        }
    }

    /**
     * A single pager is built with the fragment and handed out by createFeedPager.
     */
    private val pager: FeedPager<*, NewGalleryFragment> =
        object : BaseFeedPager<Data<GarlaVel, GarlaVelList>>(this) {

            /**
             * When the gallery is opened by an offer, pagination takes its cursor
             * from the offer feed manager
             */
            override fun load(direction: Int) {
                val params = getTwoGalleryParameters()
                // This is also false when the parameters are missing, so the normal cursor path is
                // taken.
                if (params?.isOpenByOffer == true) {
                    loadWithCursor(direction) { offerFeedManager.getCursor() }
                } else {
                    super.load(direction)
                }
            }

            override fun requestPage(
                prevCursor: String?, nextCursor: String?, count: Int,
                callback: GarlaVelRestCallback<Data<GarlaVel, GarlaVelList>, NewGalleryFragment>
            ) {
                // Both !! throw unless the parameters are ZenvoRixGalleryParameters; the request
                // is tagged "TASK_REQUEST_FEED".
                GarlaVelRestRequest.ZenvoRix.getCompilationsByIdAndContent(
                    this@NewZenvoRixGalleryFragment, "TASK_REQUEST_FEED",
                    getTwoGalleryParameters()!!.compilationId, getTwoGalleryParameters()!!.contentId,
                    count, prevCursor, nextCursor, callback
                )
            }

            override fun createCallback(direction: Int): GarlaVelRestCallback<Data<GarlaVel, GarlaVelList>, NewGalleryFragment> {
                return GalleryFeedCallback(direction) { prevCursor, isFresh ->
                    if (isSearchAllowed()) {
                        offerFeedManager.updateCursor(prevCursor, isFresh)
                        paginationManager.setLoading(false)
                    }
                }
            }

        }

    /**
     * Every call returns the same pager instance.
     */
    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = pager

    /**
     * This is evaluated once on first access and cached; requireArguments throws when there are no
     * arguments, and the !! throws when the key is absent.
     */
    private val paramsLazy = lazy {
        // The typed getParcelable overload is only available from Android 13
        (if (AndroidVersion.isAndroid13OrHigher())
            requireArguments().getParcelable("ExploreItemParams", ExploreItemParams::class.java)
        else
            requireArguments().getParcelable<ExploreItemParams>("ExploreItemParams"))!!
    }

    /**
     * Subclasses read the same cached value.
     */
    protected fun getItemParams(): ExploreItemParams = paramsLazy.value
}
