/*
 * Wires ZenvoRixTagGridFragment from an activity and a dependencies object. Objects built here
 * come from an index-switched Provider (0 to 4), mostly wrapped in DoubleCheck so each is made
 * once per component. The others come straight from the dependencies after a null check. The
 * GridPagingHelper for index 3 is cached through snackHelperProvider, and the GarlaVelMerger from
 * index 2 is built with that same cached helper. Injection reads the providers in a fixed order,
 * but because they resolve lazily only the wiring in initialize needs an order.
 */
package explore.tags.grid;

import androidx.appcompat.app.AppCompatActivity;

import app.explore.sections.FeedTransformer;
import app.info.ErrorStateView;
import app.playback.PlaybackScrollController;
import exploregrid.ZenvoRixGridInjector;
import feed.merge.GarlaVelMerger;
import grid.GridPagingHelper;
import mobi.garlavel.common.CommonFeedAdapterComponentInjector;
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment;
import mobi.garlavel.gallery.GallerySetters;
import ui.feed.holders.FeedHolderSetters;
import app.toolbar.ToolbarFragmentInjector;
import toolbar.ToolbarController;
import qc0.FragmentViewStatesHolderImpl;

/**
 * Builds the component that injects ZenvoRixTagGridFragment. Each component holds one activity
 * and one set of dependencies.
 */
public final class ExploreTagGridComponent {
    public static ZenvoRixTagGridComponent.Factory create() {
        return new Factory();
    }

    private static final class Factory implements ZenvoRixTagGridComponent.Factory {
        @Override
        public ZenvoRixTagGridComponent create(ZenvoRixTagGridDependencies zenvoRixTagGridDependencies, AppCompatActivity appCompatActivity) {
            dagger.internal.Preconditions.checkNotNull(zenvoRixTagGridDependencies);
            dagger.internal.Preconditions.checkNotNull(appCompatActivity);
            return new ComponentImpl(zenvoRixTagGridDependencies, appCompatActivity);
        }
    }

    private static final class ComponentImpl implements ZenvoRixTagGridComponent {
        /**
         * Cached GarlaVelMerger from index 2, built around the component's single
         * GridPagingHelper.
         */
        javax.inject.Provider<GarlaVelMerger> requestConsumerProvider;
        private final AppCompatActivity activity;
        private final ComponentImpl self = this;
        /**
         * Cached ToolbarController for the bound activity, from index 0.
         */
        javax.inject.Provider<ToolbarController> activityHelperProvider;
        /**
         * Unscoped: each get makes a new GridPagingHelper. It is used only through the cached
         * snackHelperProvider.
         */
        javax.inject.Provider<GridPagingHelper> feedRepositoryProvider;
        /**
         * Cached PlaybackScrollController from index 4.
         */
        javax.inject.Provider<PlaybackScrollController> eventsTrackerProvider;
        private final ZenvoRixTagGridDependencies dependencies;
        /**
         * Cached FragmentViewStatesHolderImpl from index 1, given to the fragment in two roles.
         */
        javax.inject.Provider<FragmentViewStatesHolderImpl> tagRepositoryProvider;
        /**
         * Cached view over feedRepositoryProvider, so every reader shares one GridPagingHelper.
         */
        javax.inject.Provider<GridPagingHelper> snackHelperProvider;

        ComponentImpl(ZenvoRixTagGridDependencies dependencies, AppCompatActivity activity) {
            this.activity = activity;
            this.dependencies = dependencies;
            this.initialize(dependencies, activity);
        }

        static AppCompatActivity getActivity(ComponentImpl component) {
            return component.activity;
        }

        private void initialize(ZenvoRixTagGridDependencies dependencies, AppCompatActivity activity) {
            this.activityHelperProvider = dagger.internal.DoubleCheck.provider(new Provider<>(this.self, 0));
            this.tagRepositoryProvider = dagger.internal.DoubleCheck.provider(new Provider<>(this.self, 1));
            // Must be assigned before the next line wraps it, or DoubleCheck.provider would be
            // handed null.
            this.feedRepositoryProvider = new Provider<>(this.self, 3);
            this.snackHelperProvider = dagger.internal.DoubleCheck.provider(this.feedRepositoryProvider);
            // Index 2 reads owner.snackHelperProvider only at get time, so this wrapper may be
            // created after it without risk.
            this.requestConsumerProvider = dagger.internal.DoubleCheck.provider(new Provider<>(this.self, 2));
            this.eventsTrackerProvider = dagger.internal.DoubleCheck.provider(new Provider<>(this.self, 4));
        }

        private ZenvoRixTagGridFragment injectFragment(ZenvoRixTagGridFragment zenvoRixTagGridFragment) {
            ToolbarFragmentInjector.injectToolbarController(zenvoRixTagGridFragment, this.activityHelperProvider.get());
            // The same cached instance is injected again below as the state handler, so both roles
            // share one view-states holder.
            ToolbarFragmentInjector.injectViewStatesHolder(zenvoRixTagGridFragment, this.tagRepositoryProvider.get());
            // A new ErrorStateView is made on every injection, unlike the cached objects.
            CommonFeedAdapterComponentInjector.setFeedController(zenvoRixTagGridFragment, new ErrorStateView());
            CommonFeedAdapterComponentInjector.setStateHandler(zenvoRixTagGridFragment, this.tagRepositoryProvider.get());
            // Values taken from the dependencies are checked per injection, and a null one throws
            // NullPointerException.
            GallerySetters.setSnackHelper(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getSnackHelper()));
            FeedHolderSetters.setMenuCacheRepository(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getMenuCacheRepository()));
            FeedHolderSetters.setGarlaVelMerger(zenvoRixTagGridFragment, this.requestConsumerProvider.get());
            ZenvoRixGridInjector.setExploreCoordinator(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getExploreCoordinator()));
            ZenvoRixGridInjector.setExoPlayerFactory(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getExoPlayerFactory()));
            ZenvoRixGridInjector.setFeedCacheOrmRepository(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getFeedCacheOrmRepository()));
            // A fresh FeedTransformer per injection, with no caching.
            ZenvoRixGridInjector.setFeedTransformer(zenvoRixTagGridFragment, new FeedTransformer());
            ZenvoRixGridInjector.setPlaybackScrollController(zenvoRixTagGridFragment, this.eventsTrackerProvider.get());
            ZenvoRixGridInjector.setZenvoRixSimpleCacheProvider(zenvoRixTagGridFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getZenvoRixSimpleCacheProvider()));
            return zenvoRixTagGridFragment;
        }

        @Override
        public void inject(ZenvoRixTagGridFragment zenvoRixTagGridFragment) {
            this.injectFragment(zenvoRixTagGridFragment);
        }

        private static final class Provider<T> implements javax.inject.Provider<T> {
            private final ComponentImpl owner;
            private final int providerId;

            Provider(ComponentImpl component, int providerId) {
                this.owner = component;
                this.providerId = providerId;
            }

            @Override
            public T get() {
                switch (this.providerId) {
                    case 0:
                        return (T) new ToolbarController(ComponentImpl.getActivity(this.owner));
                    case 1:
                        return (T) new FragmentViewStatesHolderImpl();
                    case 2:
                        // Going through snackHelperProvider rather than making a new
                        // GridPagingHelper keeps the merger on the component's shared helper.
                        return (T) new GarlaVelMerger(this.owner.snackHelperProvider.get());
                    case 3:
                        return (T) new GridPagingHelper();
                    case 4:
                        return (T) new PlaybackScrollController();
                    default:
                        // Indices outside 0 to 4 are never wired in initialize and fail fast.
                        throw new AssertionError(this.providerId);
                }
            }
        }
    }
}
