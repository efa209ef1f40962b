/*
 * Shows the user's "myliked" feed as a staggered grid inside a profile screen. Pages are requested
 * through GarlaVelRestRequest.Users.getMySmiles, and each update is merged with the current items
 * by the injected merger. The feed is saved to the cache and restored from it under the fragment's
 * key. A tap stores the feed and the item's index in a shared holder and then opens the gallery.
 * Any profile update reloads the whole feed.
 */
package mobi.garlavel.mysmiles;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import co.briroto.x.R;

import feed.cache.FeedCacheRepository;

import feedcache.FeedCacheEntry;

import adapter.MySmilesAdapter;

import holder2.Holder;

import java.util.List;

import javax.inject.Inject;

import feed.merge.GarlaVelMerger;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.GarlaVelFeed;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

import app.navigation4.ProfileNavigator;

import app.prefetch.FeedPositionHolder;

import app.profile.ProfileUserFragment;

import views.ViewUtils;

public class MySmilesProfileFragment extends ProfileFeedGridFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed> implements ProfileUserFragment {
    /**
     * These four injected fields can also be assigned by MySmilesProfileInjector.
     */
    @Inject
    protected GarlaVelMerger feedProvider;
    @Inject
    protected ProfileNavigator eventTracker;
    @Inject
    protected FeedCacheRepository cache;
    @Inject
    protected FeedPositionHolder contentRouter;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Column count comes from the grid_columns_profile integer resource, so it can differ per
        // resource configuration.
        return new StaggeredGridLayoutManager(getGridColumnCount(), RecyclerView.VERTICAL);
    }

    @Override
    protected Holder<List<GarlaVel>> mergeFeedUpdate(@NonNull List<? extends GarlaVel> oldItems, @Nullable List<? extends GarlaVel> newItems) {
        // The lists are cast to List<GarlaVel> without a check, and the merged result is wrapped
        // in a Holder for the base class.
        return new Holder<>(feedProvider.merge((List<GarlaVel>) oldItems, (List<GarlaVel>) newItems));
    }

    @Override
    protected int getGridColumnCount() {
        return getResources().getInteger(R.integer.grid_columns_profile);
    }

    @Override
    public MySmilesAdapter getFeedAdapter() {
        return (MySmilesAdapter)super.getFeedAdapter();
    }

    @Override
    protected MySmilesAdapter createFeedAdapter() {
        return new MySmilesAdapter(this, R.layout.content_staggeredgrid_item, this);
    }

    @Override
    protected String getFeedTaskName() {
        // Task name under which the base class runs feed page loads for this screen.
        return "users.get.myliked";
    }

    @Override
    public void onItemClick(int position) {
        // The adapter position is turned into an index in the feed's own item list by value
        // lookup: indexOf returns the first equal item's index, or -1 when the item is absent.
        GarlaVel item = (GarlaVel) getFeedAdapter().getFeedItem(position).getValue();
        int realPosition = getFeed().getContent().items.indexOf(item);
        // The position has to be stored before openMySmilesGallery so the gallery can read it.
        contentRouter.setFeedWithIndex(getFeed(), realPosition);
        eventTracker.openMySmilesGallery();
    }

    @Override
    protected void onProfileUpdated(User user) {
        // Any profile change discards the current pages and loads the feed again.
        reloadFeed();
    }

    @Override
    protected void restoreCachedFeed() {
        // The key is the fragment's key; saveFeedToCache must use the same key.
        Holder<FeedCacheEntry> cacheHolder = cache.getFeed(getFragmentKey());
        // On a cache miss the adapter is left untouched.
        if (cacheHolder.hasValue()) {
            getFeedAdapter().setFeed(cacheHolder.getValue().getFeed());
        }
    }

    @Override
    protected void saveFeedToCache() {
        GarlaVelFeed feed = getFeed();
        // Nothing is saved before a feed has been loaded, and the entry is stored with 0 as its
        // second argument.
        if (feed != null) {
            cache.saveFeedAsync(new FeedCacheEntry(feed, 0), getFragmentKey());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.applyInsetsPadding(getRecyclerView(), false, 0, 0);

        // Text shown by the base class when the feed has no items.
        setEmptyText(getString(R.string.my_smiles_empty));
    }

    @Override
    protected <K extends AbstractContentFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>> boolean loadFeedPage(String sinceTimestamp, String untilTimestamp, String timeZoneOffset, GarlaVelRestCallback<GarlaVelFeed, K> callback) {
        // Returns true after issuing the request. The since and until timestamps, the time zone
        // offset and the page limit pass through unchanged, and results arrive through the
        // callback.
        GarlaVelRestRequest.Users.getMySmiles(this, timeZoneOffset, getPageLimit(), sinceTimestamp, untilTimestamp, callback);
        return true;
    }
}
