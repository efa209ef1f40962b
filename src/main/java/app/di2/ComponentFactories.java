package app.di2;

import androidx.fragment.app.Fragment;

import ads.feature.AdsConfig;
import ads.feature.AdsFeatureEvents;
import ads.feature.AdsStateHolder;
import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import app.store.StoreFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlin.Pair;

/**
 * Creates {@link InterstitialComponent} instances.
 */
public final class ComponentFactories {

    /**
     * Returns an instance of the {@link InterstitialComponent.Factory} that can be used to
     * create new instances of the {@link InterstitialComponent}.
     *
     * @return The {@link InterstitialComponent.Factory} instance.
     */
    public static InterstitialComponent.Factory factory() {
        // Each call returns a new factory; it holds no state, so instances are interchangeable.
        return new ComponentFactoryImpl();
    }

    /**
     * An implementation of the {@link InterstitialComponent.Factory}.
     * This class is responsible for creating instances of {@link ComponentImpl}.
     */
    private static final class ComponentFactoryImpl implements InterstitialComponent.Factory {
        /**
         * Creates a new instance of the {@link ComponentImpl} with the given dependencies.
         *
         * @param module The parent dependencies. Cannot be null.
         * @return A new instance of the {@link InterstitialComponent}.
         */
        @Override
        public InterstitialComponent create(
                InterstitialDependencies module) {
            Preconditions.checkNotNull(module); // Guarantee the parent is not null
            // Each create call builds a separate component with its own provider fields.
            return new ComponentImpl(module);
        }
    }

    /**
     * The implementation of the {@link InterstitialComponent}.
     * This class is responsible for dependency injection and providing instances of the dependencies.
     */
    private static final class ComponentImpl implements InterstitialComponent {

        // The parent dependencies used by this component.
        private final InterstitialDependencies module;

        // Scoped provider of the AdsStateHolder.
        Provider<AdsStateHolder> resultHandleProvider;

        /**
         * Yields the fragment class and string registered as this feature's screen.
         */
        Provider<Pair<Class<? extends Fragment>, String>> routeProvider;

        Provider<AdsFeatureEvents> resultProvider;

        // Reference to the instance of the current component class itself.
        private final ComponentImpl self = this;

        /**
         * Constructor for the component, taking the {@link InterstitialDependencies} as a parent.
         *
         * @param module The parent dependencies. Cannot be null.
         */
        ComponentImpl(
                InterstitialDependencies module) {
            this.module = module;
            // self is assigned by its field initializer before this runs, so each IndexedProvider
            // receives a non-null component.
            initProviders(module);
        }

        private void initProviders(InterstitialDependencies module) {
            // The index chooses the branch in IndexedProvider.get. Indices 0 to 2 must stay in
            // step with its switch cases.
            this.resultHandleProvider =
                    DoubleCheck.provider(new IndexedProvider<>(self, /* index= */ 0));
            this.routeProvider = DoubleCheck.provider(new IndexedProvider<>(self, /* index= */ 1));
            this.resultProvider = DoubleCheck.provider(new IndexedProvider<>(self, /* index= */ 2));
        }

        @Override
        public AdsConfig getFeatureArgument() {
            // Pass-through getters query the module on every call instead of going through a
            // provider field.
            return Preconditions.checkNotNullFromComponent(module.getRouter());
        }

        @Override
        public AnalyticsLogger getAnalyticsTracker() {
            return Preconditions.checkNotNullFromComponent(module.getAnalytics());
        }

        @Override
        public AdsFeatureEvents getFeatureProvider() {
            // This returns the same provider as getResult, so both getters yield what
            // resultProvider gives.
            return resultProvider.get();
        }

        @Override
        public AdStateProvider getCoroutinesDispatchersProvider() {
            return Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider());
        }

        @Override
        public AdsFeatureEvents getResult() {
            return resultProvider.get();
        }

        @Override
        public StoreFactory getStoreFactory() {
            return Preconditions.checkNotNullFromComponent(module.getStoreFactory());
        }

        /**
         * Provides the route needed to navigate to this feature.
         */
        @Override
        public Pair<Class<? extends Fragment>, String> getScreen() {
            return routeProvider.get();
        }

        @Override
        public AdsStateHolder getSettings() {
            return resultHandleProvider.get();
        }

        /**
         * A generic helper class that provides instances of a scoped dependency.
         * @param <T> The type of the dependency to be provided.
         */
        private static final class IndexedProvider<T> implements Provider<T> {
            private final ComponentImpl component;
            /**
             * Fixed at construction; it selects one switch branch for the lifetime of this
             * provider.
             */
            private final int index;

            // Constructor that takes the parent component instance and a unique index.
            IndexedProvider(ComponentImpl component, int index) {
                this.component = component;
                this.index = index;
            }

            /**
             * Retrieves an instance of the dependency based on its index.
             *
             * @return An instance of type T.
             * @throws AssertionError If the index does not match a known dependency.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (index) {
                    case 0:
                        // Only index 0 needs the component; the other two branches take no input.
                        return (T) ResultHandleProvider.provideResultHandle(component);
                    case 1:
                        return (T) FragmentRouteProvider.provideRoute();
                    case 2:
                        return (T) ResultProvider.provideResult();
                    default:
                        // Only indices 0 to 2 are created in initProviders, so reaching this means
                        // the two places have drifted apart.
                        throw new AssertionError(index);
                }
            }
        }
    }
}
