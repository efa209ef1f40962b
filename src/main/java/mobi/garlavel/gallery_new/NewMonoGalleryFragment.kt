/*
 * Shows a single post in the gallery: either existing content fetched by id, or a publication in
 * progress whose state comes from the publication cache. The pager's requestPage decides which
 * path to take. For a publication, it observes cache states, drives the loading overlay and, on
 * success, fetches the finished post. Each fetch goes through AfterPostingCallback, which wraps
 * the one post in a feed, hands it to the base handler, may offer a boost dialog and then calls
 * handlePublishingState. That method opens comments at once if the pager has a position; otherwise
 * PositionListener opens them on the first page change.
 */
package mobi.garlavel.gallery_new

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.boost3.BoostPostCriterion
import co.`milavia`.bricks.nets.NetError
import co.telralio.boost.common.models.BoostScreenName
import co.briroto.x.R
import com.common.studio.publish.PublishService
import comments.input.GalleryCommentsLauncher
import app.feed3.FeedPager
import app.feed3.FeedTypeProvider
import app.feed3.PageChangeCallback
import app.feed3.TrackingValueProvider
import app.gallery.feed3.GalleryFeedLoader
import javax.inject.Inject
import app.navigation4.MenuNavigator
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery_new.mono.PublishingDialogFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import navigation.NavigationIcon
import app.profile.ProfileMenu
import app.studio.publish.PublicationContentCache
import app.resource.Resource
import resources.ResourceProvider
import app.safemode.SafeModeChecker
import analytics.StudioAnalyticsManager
import app.gif.DateFormatter

/**
 * Open for subclassing. It plugs into NewGalleryFragment by overriding getFeedName,
 * createFeedPager and getFromParam.
 */
open class NewMonoGalleryFragment : NewGalleryFragment() {

    @Inject lateinit var mPublicationManager: PublicationContentCache
    @Inject lateinit var mStudioAnalyticsManager: StudioAnalyticsManager
    @Inject lateinit var commentShowController: GalleryCommentsLauncher
    @Inject lateinit var rootMenuItemProvider: FeedTypeProvider
    @Inject lateinit var hideCollectiveCriterion: SafeModeChecker
    @Inject lateinit var menuCoordinator: MenuNavigator
    @Inject lateinit var boostPostUpsellCriterion: BoostPostCriterion
    @Inject lateinit var userProfileActionsInteractions: ProfileMenu
    @Inject lateinit var trackingValueProvider: TrackingValueProvider
    @Inject lateinit var resourcesProvider: ResourceProvider

    /**
     * Set from the fragment arguments in onCreate and stays null if there are none. requestPage
     * dereferences it with !!.
     */
    private var intentInfo: MonoGalleryIntentInfo? = null
    /**
     * One shared instance, so the exact object added to pagerScrollNotifier can later be removed
     * by onStop or by the listener itself.
     */
    private val positionListener: PositionListener = PositionListener()
    /**
     * requestPage never uses prev, next or limit, so every page request loads the same single
     * post.
     */
    private val monoFeedPager: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            // Content that already exists is fetched directly. Passing false to
            // AfterPostingCallback means no boost dialog is considered.
            if (intentInfo!!.contentId != null) {
                GarlaVelRestRequest.Content.getContent(
                    this@NewMonoGalleryFragment,
                    "TASK_REQUEST_FEED", intentInfo!!.contentId, AfterPostingCallback(
                        handler, boostPostUpsellCriterion,
                        userProfileActionsInteractions,
                        trackingValueProvider, false
                    )
                )
            } else {
                // publicationId is the key for every publication cache lookup below.
                val contentId = intentInfo!!.publicationId
                // The subtitle reads "uploading" when isUpload is set and "publishing" otherwise.
                val titleRes = if (intentInfo!!.isUpload) R.string.notifications_async_state_uploading else R.string.notifications_async_state_publishing
                overlaySubtitle!!.setText(titleRes)
                // A publication and the publish service are started only when the cache tracks
                // nothing for this id. A repeated requestPage for the same id therefore reuses the
                // running publication instead of starting a second service.
                if (mPublicationManager.getPublicationLiveData(contentId) == null) {
                    // Registering the publication first lets the
                    // getPublicationLiveData(contentId)!! calls below find live data on the first
                    // request.
                    mPublicationManager.startPublication(contentId)
                    requireContext().let {
                        it.startService(
                            PublishService.createIntent(
                                it,
                                intentInfo!!.contentPath,
                                intentInfo!!.contentType,
                                intentInfo!!.source,
                                intentInfo!!.isOriginal,
                                intentInfo!!.publicationId
                            )
                        )
                    }
                }

                // Clearing earlier observers on this owner before observing stops repeated
                // requestPage calls from stacking handlers that would each react to one state
                // change.
                mPublicationManager.getPublicationLiveData(contentId)!!.removeObservers(viewLifecycleOwner)
                mPublicationManager.getPublicationLiveData(contentId)!!.observe(viewLifecycleOwner) { resource ->
                    when {
                        // On success, resource.data holds the id of the new post. The cache entry
                        // is dropped, and the post is fetched with true so AfterPostingCallback
                        // may offer the boost dialog.
                        Resource.isSuccess(resource) -> {
                            hideGalleryView()
                            showLoading()
                            // Adding post to feed as first item
                            mPublicationManager.removePublication(contentId)
                            GarlaVelRestRequest.Content.getContent(
                                this@NewMonoGalleryFragment,
                                "TASK_REQUEST_FEED",
                                resource.data,
                                AfterPostingCallback(
                                    handler,
                                    boostPostUpsellCriterion,
                                    userProfileActionsInteractions,
                                    trackingValueProvider,
                                    true
                                )
                            )
                        }
                        // Each loading emission shows the subtitle. The animation starts with loop
                        // count -1 only when it is not already running, so repeated loading states
                        // do not restart it.
                        Resource.isLoading(resource) -> {
                            // show placeholder
                            overlaySubtitle!!.visibility = View.VISIBLE
                            if (!galleryLottieAnimationPresenter.isAnimating) {
                                galleryLottieAnimationPresenter.setLoopCount(-1)
                                galleryLottieAnimationPresenter.showAnimation()
                            }
                            hideProgress()
                        }
                        // The error's resource.data is a message string. The exact value
                        // "forbidden_for_banned" navigates to the root menu with no dialog.
                        Resource.isError(resource) -> {
                            hideGalleryView()
                            if (resource.data == "forbidden_for_banned") {
                                openRootMenuItem()
                            } else {
                                // The fallback title is used for tracking when resource.data is
                                // null, and always as the dialog title.
                                val errorTitle =
                                    if (intentInfo!!.isUpload) getString(R.string.plurals_memes_upload_error_one_android) else getString(R.string.plurals_memes_publish_error_one_android)
                                mStudioAnalyticsManager.trackError(
                                    "error",
                                    "publish",
                                    "upload_error",
                                    resource.data ?: errorTitle,
                                    null,
                                    null
                                )
                                showPublishingErrorDialog(errorTitle, resource.data)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Feed name and from param share the same value, "monofeed".
     */
    override fun getFeedName(): String = MONO_FEED_NAME

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = monoFeedPager

    override fun getFromParam(): String = MONO_FROM_PARAM

    /**
     * intentInfo is read before super.onCreate, so it is set before the base class runs its own
     * creation logic.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intentInfo = arguments?.getParcelable(ARG_INTENT_INFO)
        super.onCreate(savedInstanceState)
    }

    /**
     * Drops a pending PositionListener so it does not stay registered while the fragment is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        pagerScrollNotifier.removeListener(positionListener)
    }

    /**
     * No title or subtitle, a back arrow and a gray_0 background on top of the base toolbar.
     */
    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
            .setTitleEnabled(false)
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
            .setSubtitle(null)
            .setBackgroundColor(resourcesProvider.getColor(R.color.gray_0))
            .setNavigationIcon(NavigationIcon.BACK)
    }

    /**
     * When the feature config reports unavailable, the pager cannot be swiped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!garlaVelAppFeatureConfig.isAvailable()) {
            pagerHolder!!.setSwipeEnabled(false)
        }
    }

    /**
     * In safe mode the provider's feed type is used; otherwise the result is always COLLECTIVE.
     */
    private fun resolveRootMenuItem(): MenuItem2 =
        if (hideCollectiveCriterion.isSafeModeEnabled()) rootMenuItemProvider.getFeedType() else MenuItem2.COLLECTIVE

    /**
     * Reverses the loading branch: the animation is cancelled, its loop count is reset to 0 and
     * the subtitle is hidden.
     */
    private fun hideGalleryView() {
        galleryLottieAnimationPresenter.cancelAnimation()
        galleryLottieAnimationPresenter.setLoopCount(0)
        overlaySubtitle!!.visibility = View.GONE
    }

    private fun openRootMenuItem() {
        menuCoordinator.toMenu(resolveRootMenuItem(), null)
    }

    /**
     * A currentPosition of -1 means the pager has no page yet. Comments then wait for the first
     * page change through PositionListener; otherwise they open immediately.
     */
    private fun handlePublishingState() {
        if (pagerHolder!!.currentPosition == -1) {
            pagerScrollNotifier.addListener(positionListener)
        } else {
            openComments()
        }
    }

    /**
     * Does nothing when intentInfo is null.
     */
    private fun openComments() {
        intentInfo?.let {
            commentShowController.openComments(it)
        }
    }

    /**
     * An existing dialog under the same tag is dismissed, and pending transactions are run so it
     * is gone before the new one is shown. At most one publishing dialog exists at a time.
     */
    private fun showPublishingErrorDialog(errorTitle: String, error: String?) {
        val fragmentManager = childFragmentManager
        var dialogFragment: DialogFragment? = fragmentManager.findFragmentByTag(PUBLISHING_DIALOG_TAG) as? PublishingDialogFragment
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }

        dialogFragment = PublishingDialogFragment().also {
            it.setContent(errorTitle, error, getString(R.string.general_ok), null)
        }

        dialogFragment.show(fragmentManager, PUBLISHING_DIALOG_TAG)
    }

    /**
     * Adapts a single-post callback to the feed handler the loader expects. Being a nested,
     * non-inner class, it gets its dependencies through the constructor and the fragment as target
     * on each call.
     */
    private class AfterPostingCallback(
        private val handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>,
        private val boostPostUpsellCriterion: BoostPostCriterion,
        private val userProfileActionsInteractions: ProfileMenu,
        private val trackingValueProvider: TrackingValueProvider,
        private val isCallbackAfterPosting: Boolean
    ) : GarlaVelRestCallback<GarlaVel, NewMonoGalleryFragment>() {
        /**
         * Start and finish are forwarded unchanged, so the base handler sees the same lifecycle as
         * a normal page request.
         */
        override fun onStart(target: NewMonoGalleryFragment) {
            handler.onStart(target)
        }

        override fun onFinish(target: NewMonoGalleryFragment) {
            handler.onFinish(target)
        }

        @SuppressLint("MissingSuperCall")
        override fun onSuccessResponse(
            target: NewMonoGalleryFragment,
            status: Int,
            response: RestResponse<GarlaVel>
        ) {
            // Wraps the post in a one-item feed and copies status and notifications. For example,
            // a response carrying post X becomes a feed whose items are [X].
            val feed = GarlaVelFeed()
            feed.content.items.add(response.data)
            val feedResponse: RestResponse<GarlaVelFeed> = RestResponse()
            feedResponse.status = response.status
            feedResponse.notifications = response.notifications
            feedResponse.data = feed

            // The boost dialog is considered only for posts fetched right after a publication
            // succeeded.
            if (isCallbackAfterPosting) {
                maybeShowBoostDialog(feed)
            }

            // The feed reaches the base handler before handlePublishingState runs, so the pager is
            // updated before comments are opened or deferred.
            handler.onSuccessResponse(target, status, feedResponse)
            target.handlePublishingState()
        }

        override fun onNetError(target: NewMonoGalleryFragment, error: NetError) {
            handler.onNetError(target, error)
        }

        override fun onError(target: NewMonoGalleryFragment) {
            handler.onError(target)
        }

        /**
         * Error responses, including a null body, are passed to the base handler as is.
         */
        @SuppressLint("MissingSuperCall")
        override fun onErrorResponse(
            target: NewMonoGalleryFragment,
            status: Int,
            response: FunCorpRestError?
        ) {
            handler.onErrorResponse(target, status, response)
        }

        private fun maybeShowBoostDialog(feed: GarlaVelFeed) {
            // The feed built in onSuccessResponse always holds one item, so the outcome rests on
            // shouldShowBoost and DateFormatter.isBoostRestricted.
            if (boostPostUpsellCriterion.shouldShowBoost && feed.content.items.size == 1) {
                val firstFunny = feed.content.items[0]
                val showBoost = !DateFormatter.isBoostRestricted(firstFunny)

                if (showBoost) {
                    userProfileActionsInteractions.showLansaRaDialog(
                        firstFunny.id,
                        firstFunny.url.orEmpty(),
                        trackingValueProvider.category,
                        BoostScreenName.BOOST_AUTOMATIC
                    )
                }
            }
        }
    }

    /**
     * An inner class, so it can reach pagerScrollNotifier and openComments. It unregisters itself
     * before opening comments, which makes them open only once per registration.
     */
    private inner class PositionListener : PageChangeCallback {

        override fun onPageChanged(oldPosition: Int, position: Int) {
            pagerScrollNotifier.removeListener(positionListener)
            openComments()
        }
    }

    companion object {
        const val ARG_INTENT_INFO = "ARG_INTENT_INFO"
        const val MONO_FEED_NAME = "monofeed"
        const val MONO_FROM_PARAM = "monofeed"
        /**
         * The tag is prefixed with the class name and is used to find and replace the publishing
         * dialog in childFragmentManager.
         */
        private const val PUBLISHING_DIALOG_TAG = "NewMonoGalleryFragment.PUBLISHING_DIALOG_TAG"
    }
}
