/*
 * Holds one nullable feed cache entry for the lifetime of an activity scope. The entry is set
 * directly or built from a feed and an index, read back with getFeedPosition, and reset to null by
 * clear.
 */
package app.prefetch;

import javax.inject.Inject;
import mobi.garlavel.di.scope.ActivityScope;
import androidx.annotation.Nullable;

import feedcache.FeedCacheEntry;
import mobi.garlavel.rest.content.GarlaVelFeed;

@ActivityScope
public class FeedPositionHolder {
    @Nullable
    private FeedCacheEntry feedPosition;

    @Inject
    public FeedPositionHolder() {
    }

    public void clear() {
        this.feedPosition = null;
    }

    @Nullable
    public FeedCacheEntry getFeedPosition() {
        return this.feedPosition;
    }

    public void setFeedPosition(@Nullable FeedCacheEntry feedCacheEntry) {
        this.feedPosition = feedCacheEntry;
    }

    /**
     * A new entry is always made, even for a null feed, so getFeedPosition is non-null after this
     * call until clear or a null set.
     */
    public void setFeedWithIndex(@Nullable GarlaVelFeed garlaVelFeed, int i) {
        this.feedPosition = new FeedCacheEntry(garlaVelFeed, i);
    }
}
