/*
 * Shows a gallery element that lists trending comments under a header with a title and an optional
 * description. On attach it looks up the "trending_comments" element among the gallery items,
 * builds a holder and a CommentsAdapter, then registers the header and list views with the shared
 * FragmentViewStatesHolder. Detach unregisters those views, clears the adapter and drops the
 * holder. The layout depends on whether shorts are hidden, which the code treats as the vertical
 * feed. Clicking a comment sends an analytics event and opens the mono gallery for that comment.
 */
package cyvero

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics4.AnalyticsEventSender
import galleryview.ComponentFactory
import constraint.ConstraintRatioCalculator
import app.experiments2.ExperimentSettings
import qc0.FragmentViewStatesHolder
import app.gallery.elements.GalleryElementFinder
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import app.navigation4.GalleryOpener
import app.profile.AvatarUrlResolver
import app.shorts.ShortsVisibilityChecker
import app.util2.lazyNone
import co.briroto.x.R
import comments.formatting.CommentTextFormatter
import comments.list.CommentBinder
import comments.list.CommentsAdapter
import views.ViewUtils
import feed.merge.GalleryItemsHolder
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rv.SwipableRecyclerView
import reactions.ReactionIcons
import trending.TrendingCommentsVariant
import ui.elements.CommentsItemDecoration
import ui.elements.ElementItemDecorator
import ui.view.base.ViewHolderBase

class CyveRoItem : GalleryItemViewController {

    interface Factory : ComponentFactory<CyveRoItem>

    private val stateHolder: FragmentViewStatesHolder
    private val commentBinder: CommentBinder
    private val innerEventsTracker: AnalyticsEventSender
    private val galleryItemsProvider: GalleryItemsHolder
    private val elementItemDecorator: ElementItemDecorator
    private val appExperimentsHelper: ExperimentSettings
    private val verticalFeedCriterion: ShortsVisibilityChecker
    private val avatarUrlProvider: AvatarUrlResolver
    private val monoGalleryCoordinator: GalleryOpener
    private val smileResourcesProvider: ReactionIcons
    private val commentFormattingConverter: CommentTextFormatter

    /**
     * Non-null only between onAttach and detach; saveState and restoreState do nothing while it is
     * null.
     */
    private var holder: CyveRoHolder? = null
    /**
     * Kept across attaches: if the trending element or its comments are missing, the previous list
     * (empty at first) is submitted again.
     */
    private var comments: List<Comment> = emptyList()

    constructor(
        galleryViewItemEventListener: WelraTecRelay,
        view: View,
        stateHolder: FragmentViewStatesHolder,
        commentBinder: CommentBinder,
        innerEventsTracker: AnalyticsEventSender,
        galleryItemsProvider: GalleryItemsHolder,
        elementItemDecorator: ElementItemDecorator,
        appExperimentsHelper: ExperimentSettings,
        verticalFeedCriterion: ShortsVisibilityChecker,
        avatarUrlProvider: AvatarUrlResolver,
        monoGalleryCoordinator: GalleryOpener,
        commentFormattingConverter: CommentTextFormatter,
        smileResourcesProvider: ReactionIcons,
    ) : super(galleryViewItemEventListener, view) {
        this.stateHolder = stateHolder
        this.commentBinder = commentBinder
        this.innerEventsTracker = innerEventsTracker
        this.galleryItemsProvider = galleryItemsProvider
        this.elementItemDecorator = elementItemDecorator
        this.appExperimentsHelper = appExperimentsHelper
        this.verticalFeedCriterion = verticalFeedCriterion
        this.avatarUrlProvider = avatarUrlProvider
        this.monoGalleryCoordinator = monoGalleryCoordinator
        this.commentFormattingConverter = commentFormattingConverter
        this.smileResourcesProvider = smileResourcesProvider
    }

    /**
     * Registers the views with stateHolder under fixed tags. The header goes in only when shorts
     * are shown, the same check restoreState makes, so both calls touch the same views.
     */
    private fun saveState() {
        holder?.let {
            if (!verticalFeedCriterion.isShortsHidden()) {
                stateHolder.attachView(HEADER_SAVE_STAGE_TAG, it.headerCoordinator)
            }
            stateHolder.attachView(LIST_SAVE_STATE_TAG, it.list)
        }
    }

    /**
     * Counterpart of saveState. Detach calls it before the holder is cleared, because it needs the
     * holder's views.
     */
    private fun restoreState() {
        holder?.let {
            if (!verticalFeedCriterion.isShortsHidden()) {
                stateHolder.detachView(HEADER_SAVE_STAGE_TAG, it.headerCoordinator)
            }
            stateHolder.detachView(LIST_SAVE_STATE_TAG, it.list)
        }
    }

    /**
     * The analytics call comes first, then the gallery is opened with the comment's cid and id.
     */
    private fun onItemClicked(comment: Comment) {
        innerEventsTracker.trackSessionClosed()
        monoGalleryCoordinator.openGallery(MonoGalleryIntentInfo(comment.cid, comment.id, 0))
    }

    override fun onAttach() {
        super.onAttach()
        elementItemDecorator.decorate(view)

        // Can return null, or an element without comments; in either case the comments field is
        // left as it was.
        val extraElement = GalleryElementFinder.find(galleryItemsProvider.itemsData, "trending_comments")
        val isVertical = verticalFeedCriterion.isShortsHidden()

        extraElement?.comments?.also { comments = it }

        // isVertical is true exactly when shorts are hidden, and it picks the holder's decoration
        // or margin, the adapter mode and the list height.
        val holder = CyveRoHolder(view, isVertical)
        // The description is shown only for non-default experiment variants outside the vertical feed
        val visible = appExperimentsHelper.cyveRoExperiment().variant() != TrendingCommentsVariant.DEFAULT &&
            !isVertical
        ViewUtils.setVisible(holder.description, visible)
        if (visible) holder.description.setText(R.string.element_trending_comments_description)
        holder.title.setText(R.string.element_trending_comments_title)

        val adapter = CommentsAdapter(
            commentBinder,
            isVertical,
            avatarUrlProvider,
            commentFormattingConverter,
            ::onItemClicked,
            smileResourcesProvider
        )
        adapter.submitList(comments)
        holder.list.setAdapter(adapter)
        // Only the vertical layout gets a computed fixed list height; otherwise the list keeps the
        // height from its layout.
        if (isVertical) holder.list.layoutParams.height = ConstraintRatioCalculator.calculateHeight(holder.context, 100)

        // Must be set before saveState, which reads this.holder rather than the local variable.
        this.holder = holder
        saveState()
    }

    override fun detach() {
        // Order matters: restoreState needs the holder, reset clears the list adapter, and only
        // then is the reference dropped.
        restoreState()
        holder?.reset()
        holder = null
        super.detach()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // The event fires only when the item becomes visible, not when it is hidden.
        if (visible) innerEventsTracker.trackAppEvent()
    }

    /**
     * Each view is looked up lazily, once. The init block touches list, so that lookup runs at
     * construction.
     */
    private class CyveRoHolder(view: View, isVerticalFeed: Boolean) : ViewHolderBase(view) {
        val headerCoordinator by lazyNone { view.findViewById<CoordinatorLayout>(R.id.headeredCoordinator) }
        val description by lazyNone { view.findViewById<TextView>(R.id.headeredListDescription) }
        val title by lazyNone { view.findViewById<TextView>(R.id.headeredListTitle) }
        val list by lazyNone { view.findViewById<SwipableRecyclerView>(R.id.headeredList) }

        init {
            if (isVerticalFeed) {
                list.addItemDecoration(CommentsItemDecoration())
            } else {
                // Assumes the list's layout params are MarginLayoutParams; any other type throws
                // ClassCastException here.
                list.layoutParams = (list.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = view.resources
                        .getDimensionPixelSize(R.dimen.comments_default_left_margin)
                }
            }
        }

        override fun reset() {
            // Removes the adapter so the list no longer holds the CommentsAdapter after detach.
            list.setAdapter(null)
            super.reset()
        }
    }

    /**
     * Two distinct keys let stateHolder keep the header and the list apart.
     */
    private companion object Defaults {
        private const val HEADER_SAVE_STAGE_TAG = "mobi.garlavel.gallery.items.elements.trandingcomments" +
            ".ElementsCyveRoViewController.HEADER_SAVE_STAGE_TAG"
        private const val LIST_SAVE_STATE_TAG = "mobi.garlavel.gallery.items.elements.trandingcomments" +
            ".ElementsCyveRoViewController.LIST_SAVE_STATE_TAG"
    }
}
