/*
 * Creates and tracks the gallery's view, adapter and presenter for a publishing screen. createView
 * builds a GalleryView whose orientation follows the shorts checks and remembers it. createAdapter
 * takes an adapter from its provider and can prefill the recycled pool. createPresenter wires a
 * new VisibilityController into a GalleryPresenter. destroy clears the remembered view's adapter
 * and empties the pool. Every dependency is fetched with Provider.get when a method runs, so
 * whether two calls share an instance is decided by each Provider.
 */
package app.gallery;

import android.view.View;

import androidx.annotation.Nullable;

import app.feed3.GalleryNavigator;
import app.shorts.ShortsVisibilityChecker;
import javax.inject.Provider;
import welratec.PagerScrollNotifier;
import gallery.adapter.GalleryItemsAdapter;
import gallery.item.GalleryAdapterItemsDelegate;
import publishing.PublishingComponentFactory;
import publishing.PublishingState;
import recycler.listeners.BindListenerDispatcher;
import recycler.snap.ScrollPositionProvider;
import visibility.VisibilityController;
import ui.recycler.plugin.PositionHolder;
import ui.recycler.plugin.RecyclerPlugin;

import mobi.garlavel.app.features.ShortsCriterion;

public class GalleryComponentFactory implements PublishingComponentFactory {

    /**
     * Read in createView, createAdapter and destroy. Prefilling only helps the view if all three
     * calls get the same pool instance.
     */
    private final Provider<GalleryViewPool> poolProvider;

    private final Provider<PositionHolder> positionProvider;
    private final Provider<PagerScrollNotifier> navigatorProvider;
    private final Provider<GalleryAdapterItemsDelegate> itemsProvider;
    private final Provider<BindListenerDispatcher> holderTrackerProvider;
    private final Provider<androidx.lifecycle.q_2> lifecycleProvider;
    private final Provider<GalleryViewHolderStore> stateProvider;
    private final Provider<GalleryAdapter> adapterProvider;
    private final Provider<RecyclerPlugin> visibilityProvider;

    /**
     * Used only to ask whether pool warm-up is enabled.
     */
    private final RecyclerPoolConfig shortsFlagProvider;
    private final ShortsVisibilityChecker featureProvider;
    private final Provider<ScrollPositionProvider> pageTrackerProvider;
    /**
     * Together with featureProvider, decides whether the view is built with the short scheme.
     */
    private final ShortsCriterion shortsCriterion;

    /**
     * The last view made by createView; null before the first call and after destroy.
     */
    @Nullable
    private GalleryView currentView;

    public GalleryComponentFactory(Provider<GalleryViewPool> poolProvider,
                                   Provider<PositionHolder> positionProvider,
                                   Provider<PagerScrollNotifier> navigatorProvider,
                                   Provider<GalleryAdapterItemsDelegate> itemsProvider,
                                   Provider<BindListenerDispatcher> holderTrackerProvider,
                                   Provider<androidx.lifecycle.q_2> lifecycleProvider,
                                   Provider<GalleryViewHolderStore> stateProvider,
                                   Provider<GalleryAdapter> adapterProvider,
                                   Provider<RecyclerPlugin> visibilityProvider,
                                   Provider<ScrollPositionProvider> pageTrackerProvider,
                                   ShortsVisibilityChecker featureProvider,
                                   RecyclerPoolConfig shortsFlagProvider,
                                   ShortsCriterion shortsCriterion) {
        this.poolProvider = poolProvider;
        this.positionProvider = positionProvider;
        this.navigatorProvider = navigatorProvider;
        this.itemsProvider = itemsProvider;
        this.holderTrackerProvider = holderTrackerProvider;

        this.lifecycleProvider = lifecycleProvider;
        this.stateProvider = stateProvider;
        this.adapterProvider = adapterProvider;
        this.visibilityProvider = visibilityProvider;
        this.shortsFlagProvider = shortsFlagProvider;
        this.featureProvider = featureProvider;
        this.pageTrackerProvider = pageTrackerProvider;
        this.shortsCriterion = shortsCriterion;
    }

    @Override
    public GalleryNavigator createPresenter(PublishingState state) {

        // Each presenter gets its own VisibilityController, built from the state, an items
        // delegate and the lifecycle object.
        VisibilityController visibilityController = new VisibilityController(state, itemsProvider.get(), lifecycleProvider.get());

        // The presenter and the view share a page position only if positionProvider returns the
        // same PositionHolder to both.
        return new GalleryPresenter(
                navigatorProvider.get(),
                positionProvider.get(),
                state,
                holderTrackerProvider.get(),
                visibilityController, stateProvider.get(),
                pageTrackerProvider.get(),
                visibilityProvider.get()
        );
    }

    @Override
    public PublishingState createView(View containerView) {
        // The short scheme is used when shorts are hidden or the criterion is enabled. The
        // assignment both stores the view for destroy and returns it.
        return currentView = new GalleryView(containerView, poolProvider.get(), positionProvider.get(), featureProvider.isShortsHidden() || shortsCriterion.isEnabled());
    }

    @Override
    public GalleryItemsAdapter createAdapter(PublishingState state) {
        GalleryItemsAdapter adapter = adapterProvider.get();
        // Prefills with the recycler from state as the parent holder view.
        if (shortsFlagProvider.isWarmUpPoolEnabled()) {
            // Pool with warmup
            poolProvider.get().prefillPool(state.getView());
        }
        return adapter;
    }

    @Override
    public void destroy() {
        // Detaches the adapter before the pool is cleared, and works even if createView never ran.
        if (currentView != null) {
            currentView.clearAdapter();
        }
        currentView = null;
        poolProvider.get().clear();
    }
}
