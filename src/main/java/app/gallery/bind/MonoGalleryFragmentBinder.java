/*
 * Assigns collaborators directly to public fields of a NewMonoGalleryFragment, one static method
 * per field. Nothing is checked or kept here: a null argument is stored as null, and a repeated
 * call overwrites the earlier value. The calls do not depend on each other, so this class does not
 * care about their order.
 */
package app.gallery.bind;

import app.boost3.BoostPostCriterion;

import mobi.garlavel.gallery_new.NewMonoGalleryFragment;

import comments.input.GalleryCommentsLauncher;

import app.safemode.SafeModeChecker;

import app.studio.publish.PublicationContentCache;

import analytics.StudioAnalyticsManager;

import app.feed3.FeedTypeProvider;
import app.feed3.TrackingValueProvider;

import app.navigation4.MenuNavigator;

import resources.ResourceProvider;

import app.profile.ProfileMenu;

/**
 * Has no fields, so every method acts only on the fragment passed to it.
 */
public final class MonoGalleryFragmentBinder {

    public static void bindBoostPostCriterion(final NewMonoGalleryFragment newMonoGalleryFragment, BoostPostCriterion boostPostCriterion) {
        newMonoGalleryFragment.boostPostCriterion = boostPostCriterion;
    }

    /**
     * The parameter name differs from the target field; the launcher is stored in
     * commentsLauncher.
     */
    public static void bindCommentsLauncher(final NewMonoGalleryFragment newMonoGalleryFragment, GalleryCommentsLauncher galleryCommentsLauncher) {
        newMonoGalleryFragment.commentsLauncher = galleryCommentsLauncher;
    }

    public static void bindSafeModeChecker(final NewMonoGalleryFragment newMonoGalleryFragment, SafeModeChecker safeModeChecker) {
        newMonoGalleryFragment.safeModeChecker = safeModeChecker;
    }

    public static void bindPublicationContentCache(final NewMonoGalleryFragment newMonoGalleryFragment, PublicationContentCache publicationContentCache) {
        newMonoGalleryFragment.publicationContentCache = publicationContentCache;
    }

    public static void bindStudioAnalyticsManager(final NewMonoGalleryFragment newMonoGalleryFragment, StudioAnalyticsManager studioAnalyticsManager) {
        newMonoGalleryFragment.studioAnalyticsManager = studioAnalyticsManager;
    }

    public static void bindMenuNavigator(final NewMonoGalleryFragment newMonoGalleryFragment, MenuNavigator menuNavigator) {
        newMonoGalleryFragment.menuNavigator = menuNavigator;
    }

    public static void bindResourceProvider(final NewMonoGalleryFragment newMonoGalleryFragment, ResourceProvider resourceProvider) {
        newMonoGalleryFragment.resourceProvider = resourceProvider;
    }

    /**
     * The feed type provider and the tracking provider go into separate fields, so binding one
     * leaves the other unchanged.
     */
    public static void bindFeedTypeProvider(final NewMonoGalleryFragment newMonoGalleryFragment, FeedTypeProvider feedTypeProvider) {
        newMonoGalleryFragment.feedTypeProvider = feedTypeProvider;
    }

    /**
     * Accepts any TrackingValueProvider, such as this package's GalleryInfoAdapter, and stores it
     * as given.
     */
    public static void bindTrackingValueProvider(final NewMonoGalleryFragment newMonoGalleryFragment, TrackingValueProvider trackingValueProvider) {
        newMonoGalleryFragment.trackingValueProvider = trackingValueProvider;
    }

    public static void bindProfileMenu(final NewMonoGalleryFragment newMonoGalleryFragment, ProfileMenu profileMenu) {
        newMonoGalleryFragment.profileMenu = profileMenu;
    }
}
