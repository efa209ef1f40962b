/*
 * Static setters that assign each of MySmilesProfileFragment's four injected fields from outside
 * the fragment. The contentRouter set here is the holder that onItemClick fills with the feed and
 * index before it opens the gallery.
 */
package mobi.garlavel.mysmiles;

import feed.cache.FeedCacheRepository;

import feed.merge.GarlaVelMerger;

import app.navigation4.ProfileNavigator;

import app.prefetch.FeedPositionHolder;

public final class MySmilesProfileInjector {
    public static void setFeedProvider(MySmilesProfileFragment fragment, GarlaVelMerger feedProvider) {
        fragment.feedProvider = feedProvider;
    }

    public static void setEventTracker(MySmilesProfileFragment fragment, ProfileNavigator eventTracker) {
        fragment.eventTracker = eventTracker;
    }

    public static void setCache(MySmilesProfileFragment fragment, FeedCacheRepository cache) {
        fragment.cache = cache;
    }

    /**
     * The FeedPositionHolder argument is stored in the field named contentRouter.
     */
    public static void setContentRouter(MySmilesProfileFragment fragment, FeedPositionHolder holder) {
        fragment.contentRouter = holder;
    }
}
