/*
 * Writes collaborators straight into fields of a NewFeaturedFragment, one static method per field,
 * and keeps no state of its own. The fragment lives in another package, so each target field has
 * to be public for these assignments to compile. No method checks its argument: passing null
 * stores null, and calling a method twice overwrites the earlier value. The methods do not depend
 * on each other and can be called in any order; the fragment sees whatever was assigned last.
 */
package app.gallery.bind;

import gallery.dialogs.GalleryDialogsCoordinator;

import mobi.garlavel.gallery_new.NewFeaturedFragment;
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader;
import mobi.garlavel.rest.meta.FeaturedRequestMetaProvider;

import app.pushpermission.PositionListener;

import app.feed3.GalleryViewProvider;

import app.review.ReviewHost;

import comments.input.GalleryCommentsLauncher;

import gallery.tabs.ToolbarController;

import unread.counter.UnreadCounterView;

import unreads.Detachable;

import app.gallery.unreadprogress.UnreadProgressView;

/**
 * Has no fields, so every method acts only on the fragment passed to it.
 */
public final class FeaturedFragmentBinder {
    /**
     * The launcher type and the field name differ; the value is stored in commentShowController as
     * given.
     */
    public static void bindCommentShowController(final NewFeaturedFragment newFeaturedFragment, final GalleryCommentsLauncher commentShowController) {
        newFeaturedFragment.commentShowController = commentShowController;
    }
    
    public static void bindCustomContentLoader(final NewFeaturedFragment newFeaturedFragment, final FixedPositionContentLoader customContentLoader) {
        newFeaturedFragment.customContentLoader = customContentLoader;
    }
    
    public static void bindFeaturedCollectiveTabsToolbarController(final NewFeaturedFragment newFeaturedFragment, final ToolbarController featuredCollectiveTabsToolbarController) {
        newFeaturedFragment.featuredCollectiveTabsToolbarController = featuredCollectiveTabsToolbarController;
    }
    
    public static void bindFeaturedRequestMetaProvider(final NewFeaturedFragment newFeaturedFragment, final FeaturedRequestMetaProvider featuredRequestMetaProvider) {
        newFeaturedFragment.featuredRequestMetaProvider = featuredRequestMetaProvider;
    }
    
    public static void bindGalleryDialogsController(final NewFeaturedFragment newFeaturedFragment, final GalleryDialogsCoordinator galleryDialogsController) {
        newFeaturedFragment.galleryDialogsController = galleryDialogsController;
    }
    
    /**
     * Stores the GalleryViewProvider under the field name contentPresenter.
     */
    public static void bindContentPresenter(final NewFeaturedFragment newFeaturedFragment, final GalleryViewProvider contentPresenter) {
        newFeaturedFragment.contentPresenter = contentPresenter;
    }
    
    public static void bindInAppReviewController(final NewFeaturedFragment newFeaturedFragment, final ReviewHost inAppReviewController) {
        newFeaturedFragment.inAppReviewController = inAppReviewController;
    }
    
    /**
     * Takes a PositionListener and assigns it to garraRiaSystemDialogController, so that field's
     * declared type must accept a PositionListener.
     */
    public static void bindGarraRiaSystemDialogController(final NewFeaturedFragment newFeaturedFragment, final PositionListener garraRiaSystemDialogController) {
        newFeaturedFragment.garraRiaSystemDialogController = garraRiaSystemDialogController;
    }
    
    public static void bindUnreadCounterViewController(final NewFeaturedFragment newFeaturedFragment, final UnreadCounterView unreadCounterViewController) {
        newFeaturedFragment.unreadCounterViewController = unreadCounterViewController;
    }
    
    /**
     * The only setter that takes a primitive: the flag is copied as true or false and can never be
     * null.
     */
    public static void bindSkipCounterInit(final NewFeaturedFragment newFeaturedFragment, final boolean skipCounterInit) {
        newFeaturedFragment.skipCounterInit = skipCounterInit;
    }
    
    public static void bindUnreadProgressBarViewController(final NewFeaturedFragment newFeaturedFragment, final UnreadProgressView unreadProgressBarViewController) {
        newFeaturedFragment.unreadProgressBarViewController = unreadProgressBarViewController;
    }
    
    /**
     * Accepts any Detachable and stores it in unreadsTapticController.
     */
    public static void bindUnreadsTapticController(final NewFeaturedFragment newFeaturedFragment, final Detachable unreadsTapticController) {
        newFeaturedFragment.unreadsTapticController = unreadsTapticController;
    }
}
