package app.gallery.touch

import ads3.AppFlavor
import app.gallery.HapticFeedbackPerformer
import app.gallery.actions.GalleryActionHandler
import app.gallery.policy.GalleryUnsmileCriterion
import app.gif.DateFormatter
import comments2.SummarySlidingPanelPresenter
import feed.merge.GalleryController
import gallery.item.GalleryAdapterItemsDelegate
import gallery.GalleryItem
import gallery.GalleryUxStateController
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import nativeadshare.NativeAdSharePopupViewController
import sharing2.SharePresenter

/**
 * Handles gallery item touch interactions.
 */
class GalleryTouchManager(
    galleryUXStateController: GalleryUxStateController,
    private val topSlidePanelPresenter: SummarySlidingPanelPresenter,
    private val adapterItemDelegate: GalleryAdapterItemsDelegate,
    galleryUnsmileCriterion: GalleryUnsmileCriterion,
    private val bottomPanelActions: GalleryActionHandler,
    private val contentData: GalleryController,
    private val nativeAdSharePopupViewController: NativeAdSharePopupViewController,
    private val contentSharePopupViewController: SharePresenter,
    galleryRecyclerViewHapticManager: HapticFeedbackPerformer,
) {

    private val uxStateController = galleryUXStateController

    private val unsmileCriterion = galleryUnsmileCriterion

    private val hapticManager = galleryRecyclerViewHapticManager

    /**
     * Perform gallery item action with id.
     * @param id                    id of gallery item action being performed on
     * @param action                action to be performed
     */
    private fun onTapInner(
        id: Long,
        action: GalleryItem.() -> Unit = {}
    ) {
        // While the UX is locked, taps do nothing and the open panel stays open.
        if (uxStateController.isFrozen) {
            return
        }
        // An open top panel takes the tap: it collapses, and the item action is skipped.
        if (topSlidePanelPresenter.isOpen()) {
            topSlidePanelPresenter.collapsePanel()
            return
        }
        val position = adapterItemDelegate.getPositionForId(id)
        // Unknown ids or positions give a null item, and the action is then skipped.
        adapterItemDelegate.getItem(position)?.let(action)
    }

    /**
     * Open bottom [GalleryItem] panel.
     * @param contentId                 id of item content action being performed on
     */
    fun openBottomPanel(contentId: String) {
        if (uxStateController.isFrozen) {
            return
        }

        // Content that is abused or unavailable never gets the smile action.
        contentData.getContentById(contentId)?.let { content ->
            if (!content.isAbused && !DateFormatter.isDelayed(content)) {
                bottomPanelActions.smile(content)
            }
        }
    }

    /**
     * Item click event.
     * @param id            id of gallery item action being performed on
     */
    fun onItemClicked(id: Long) {
        if (uxStateController.isFrozen) {
            return
        }

        val position = adapterItemDelegate.getPositionForId(id)
        val adapterItem: GalleryAdapterItem? = adapterItemDelegate.getGalleryItem(position)

        adapterItem?.let {
            // Ad items only hide the ad share popup and give haptic feedback. They never reach the
            // content share path below.
            if (it.type == "TYPE_AD") {
                nativeAdSharePopupViewController.hide()

                hapticManager.performDefaultHaptic()

                return
            }

            // Non-ad items with no content id end here silently.
            val contentId = adapterItemDelegate.getItemIdAt(position) ?: return

            contentData.getContentById(contentId)?.let { content ->
                if (!content.isAbused && !DateFormatter.isDelayed(content)) {
                    // Content from blocked users opens no share popup and gives no haptic
                    // feedback.
                    if (!content.isContentFromBlockedUser()) {
                        contentSharePopupViewController.onShareClicked(content)

                        hapticManager.performDefaultHaptic()
                    }
                }
            }
        }
    }

    /**
     * Item press event.
     * @param id                id of gallery item action being performed on.
     */
    fun onItemPressed(id: Long) {
        // The default empty action means a press only applies the lock and panel-collapse rules.
        onTapInner(id)
    }

    /**
     * Item tapped event.
     * Invokes [OnTapListener.onTap] on the item if it is a tap listener.
     * @param id            id of gallery item action being performed on.
     * */
    fun onItemTapped(id: Long) {
        onTapInner(id) {
            if (this is OnTapListener) {
                onTap()
            }
        }
    }

    /**
     * Item select event.
     * Unsmiles the content if allowed.
     * @param contentId             id of content action being performed on.
     */
    fun onContentSelected(contentId: String) {
        if (uxStateController.isFrozen) {
            return
        }

        // Unsmile on selection is disabled for the two flavors named here.
        if (AppFlavor.current != AppFlavor.GARLAVEL &&
            AppFlavor.current != AppFlavor.GARLAVEL_X
        ) {
            contentData.getContentById(contentId)?.let { content ->
                if (unsmileCriterion.isUnsmileAllowed(content.isOwnContent) &&
                    !content.isAbused &&
                    !DateFormatter.isDelayed(content)
                ) {
                    bottomPanelActions.unsmile(
                        content
                    )
                }
            }
        }
    }
}
