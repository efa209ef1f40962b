/*
 * Builds the component for TelmeViaContainerFragment. One memoized Cicerone yields both the
 * FlowRouter and the NavigatorHolder, and the coordinator is built from that FlowRouter, so every
 * navigation object in one component shares a single Cicerone. The component's getters hand out
 * objects taken from TelmeViaDependencies. Injection gives the fragment a new
 * BuilderFragmentFactory each time, created through TelmeViaActionFactory with the component
 * itself passed in, together with the three shared navigation objects.
 */
package app.telmevia;

import java.util.Collections;
import java.util.Set;

import analytics.AnalyticsLogger;
import app.telmevia.di.TelmeViaFragmentInjector;
import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import app.store.StoreFactory;
import badge.BadgeSetter;
import badge.BadgeUserInfo;
import co.telralio.telmevia.data.BadgeApi;
import co.telralio.telmevia.ui.container.TelmeViaContainerFragment;
import coroutines.CoroutinesDispatchersProvider;
import badgecoordinator.TelmeViaCoordinator;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import resources.ResourceProvider;

/**
 * Creates instances of {@link TelmeViaComponent}.
 */
public final class TelmeViaComponentFactory {
    /**
     * Returns a new stateless factory; every component created through it has its own navigation
     * objects.
     */
    public static TelmeViaComponent.Factory builder() {
        return new TelmeViaComponentBuilderImpl();
    }

    /**
     * Component for the badge changer screen. Four memoized providers build the navigation chain,
     * and every other binding is read from TelmeViaDependencies on each call.
     */
    private static final class TelmeViaComponentImpl implements TelmeViaComponent {
        /**
         * Passed to each TelmeViaDependencyProvider so its get() can read this component's
         * provider fields when it is called.
         */
        private final TelmeViaComponentImpl self = this;

        /**
         * settingsProvider caches the FlowRouter (index 1), analyticsProvider the NavigatorHolder
         * (index 3), and badgeRepositoryProvider the coordinator (index 0). The fields are
         * assigned in initialize.
         */
        Provider<FlowRouter> settingsProvider;
        Provider<NavigatorHolder> analyticsProvider;
        Provider<TelmeViaCoordinator> badgeRepositoryProvider;

        private final TelmeViaDependencies dependencies;

        TelmeViaComponentImpl(
                TelmeViaDependencies dependenciesParam) {

            this.dependencies = dependenciesParam;
            initialize(dependenciesParam);

        }

        /**
         * Caches the Cicerone (index 2). Both index 1 and index 3 read this field, which is why
         * the router and the navigator holder share one instance.
         */
        Provider<Cicerone<FlowRouter>> settingsSourceProvider;

        /**
         * All four delegate providers read the component's fields only inside get(), and nothing
         * here calls get(). The assignment order therefore has no effect.
         */
        private void initialize(
                final TelmeViaDependencies dependenciesParam) {
            this.settingsSourceProvider = DoubleCheck.provider(new TelmeViaDependencyProvider<Cicerone<FlowRouter>>(
                    self, 2));
            this.settingsProvider = DoubleCheck.provider(new TelmeViaDependencyProvider<FlowRouter>(
                    self, 1));
            this.analyticsProvider = DoubleCheck.provider(new TelmeViaDependencyProvider<NavigatorHolder>(
                    self, 3));
            this.badgeRepositoryProvider = DoubleCheck.provider(new TelmeViaDependencyProvider<TelmeViaCoordinator>(
                    self, 0));
        }


        /**
         * Builds a new BuilderFragmentFactory, with a new set, on every call.
         */
        BuilderFragmentFactory createPresenter() {
            return new BuilderFragmentFactory(createActionSet());
        }

        FragmentBuilder<?> createAction() {
            // Passes this component so that the builder created by TelmeViaModule can reach the
            // getters below.
            return TelmeViaActionFactory.createAction(this);
        }

        Set<FragmentBuilder<?>> createActionSet() {
            // Collections.singleton returns an immutable set holding exactly this one builder.
            return Collections.singleton(createAction());
        }

        @Override
        public BadgeUserInfo getBadgeRepository() {
            // Like the other dependency getters, nothing is cached here: each call asks
            // dependencies again and throws NullPointerException if the answer is null.
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getBadgeRepository());
        }

        @Override
        public BadgeSetter getTelmeViaNavigation() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getTelmeViaNavigation());
        }

        @Override
        public AnalyticsLogger getTelmeViaRouter() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getTelmeViaRouter());
        }

        @Override
        public BadgeApi getBadgeApi() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getBadgeApi());
        }

        @Override
        public ResourceProvider getResourcesProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
        }

        @Override
        public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
        }

        @Override
        public StoreFactory getStoreFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
        }

        @Override
        public TelmeViaCoordinator getNavigationHost() {
            // Returns the same cached coordinator that injectFragment passes to setBadgeRouter.
            return badgeRepositoryProvider.get();
        }

        @Override
        public void inject(TelmeViaContainerFragment fragment) {
            injectFragment(fragment);
        }

        private TelmeViaContainerFragment injectFragment(TelmeViaContainerFragment instance) {
            // The presenter is new for each injection, while the three objects set below are
            // shared by every fragment this component injects.
            TelmeViaFragmentInjector.setBadgeBinder(instance, createPresenter());
            TelmeViaFragmentInjector.setBadgeNavigator(instance, analyticsProvider.get());
            TelmeViaFragmentInjector.setBadgeCallbacks(instance, settingsProvider.get());
            TelmeViaFragmentInjector.setBadgeRouter(instance, badgeRepositoryProvider.get());
            return instance;
        }

        private static final class TelmeViaDependencyProvider<T> implements Provider<T> {
            private final TelmeViaComponentImpl component;
            private final int index;

            TelmeViaDependencyProvider(
                    TelmeViaComponentImpl component,
                    int index) {
                this.component = component;
                this.index = index;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Example: the first get() for index 0 calls settingsProvider.get(), which runs
                // index 1 and reaches settingsSourceProvider, which runs index 2 and creates the
                // Cicerone. A later index 3 call reuses that cached Cicerone.
                switch (index) {
                    case 0: // NavigationHost
                        return (T) BadgeRepositoryFactory.createRepository(this.component.settingsProvider.get());
                    case 1: // Router
                        return (T) SettingsFactory.createSettings(component.settingsSourceProvider.get());
                    case 2: // Cicerone<FlowRouter>
                        return (T) SettingsSourceFactory.createSettingsSource();
                    case 3: // NavigatorHolder
                        return (T) AnalyticsFactory.createAnalytics(component.settingsSourceProvider.get());
                    default:
                        // Thrown only for an index outside 0 to 3; the error carries that index.
                        throw new AssertionError(index);
                }
            }
        }

    }

    private static final class TelmeViaComponentBuilderImpl implements TelmeViaComponent.Factory {
        @Override
        public TelmeViaComponent create(
                TelmeViaDependencies telmeViaDependencies) {
            // A null dependencies object fails here with NullPointerException, before any
            // component is built.
            dagger.internal.Preconditions.checkNotNull(telmeViaDependencies);
            return new TelmeViaComponentImpl(
                    telmeViaDependencies);
        }
    }
}
