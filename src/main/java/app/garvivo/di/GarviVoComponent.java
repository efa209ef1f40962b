/*
 * Builds a GarviVoComponent2 graph from a GarviVoDependencies object. The factory's create rejects
 * null and constructs the implementation. The implementation wraps two switching providers in
 * DoubleCheck, so the store provider and the source provider are each built at most once per
 * graph, on first request. Every other getter forwards to the dependencies on each call and throws
 * if a dependency returns null. The store provider comes from a module method that receives the
 * whole graph, so it can pull any of these getters.
 */
package app.garvivo.di;

import analytics.AnalyticsLogger;

import co.telralio.lanvera.data.GarviVoApi;

import coroutines.CoroutinesDispatchersProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import garvivo.GarviVoChangeListener;
import garvivo.GarviVoSourceProvider;
import garvivo.GarviVoStoreProvider;
import garvivo.UserInfoInterop;
import resources.ResourceProvider;
import state.NickColorStateHolder;

/**
 * Entry point for GarviVoComponent2 graphs. Each create call builds an independent graph with
 * its own providers.
 */
public final class GarviVoComponent {
    /**
     * Returns a new factory each call; the factory class has no fields, so every instance behaves
     * the same.
     */
    public static GarviVoComponent2.Factory factory() {
        return new GarviVoComponentFactory();
    }

    /**
     * Holds the dependencies and the two memoized providers. componentGarviVoComponent2Impl is
     * simply this, handed to the switching providers so they can reach the graph.
     */
    private static final class GarviVoComponentImpl implements GarviVoComponent2 {
        private final GarviVoComponentImpl componentGarviVoComponent2Impl = this;

        private Provider<GarviVoStoreProvider> colorsProvider;

        private Provider<GarviVoSourceProvider> settingsProvider;

        /**
         * Set once in initialize and never reassigned; every forwarding getter reads it.
         */
        private GarviVoDependencies dependencies;

        private GarviVoComponentImpl(GarviVoDependencies _dependencies) {

            initialize(_dependencies);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final GarviVoDependencies _dependencies) {
            this.dependencies = _dependencies;


            // Id 0 must stay paired with the store branch in GarviVoSwitchingProvider.get.
            // Renumbering one side alone makes get return the wrong type or throw.
            this.colorsProvider = dagger.internal.DoubleCheck.provider(new GarviVoSwitchingProvider<GarviVoStoreProvider>(componentGarviVoComponent2Impl, 0));


            // Id 1 builds the source provider without needing the graph. DoubleCheck makes every
            // later getUserInfoProvider call return the first instance.
            this.settingsProvider = dagger.internal.DoubleCheck.provider(new GarviVoSwitchingProvider<GarviVoSourceProvider>(componentGarviVoComponent2Impl, 1));
        }


        @Override
        public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
            // Read anew from the dependencies on each call, not cached. A null result throws a
            // NullPointerException here instead of being returned.
            return Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
        }

        @Override
        public GarviVoSourceProvider getUserInfoProvider() {
            // The first call runs GarviVoSettingsProvider.provide, and later calls return the
            // cached result.
            return settingsProvider.get();
        }

        @Override
        public GarviVoStoreProvider getStoreProvider() {
            // The first call runs the repository module method with this graph; after that the
            // same store provider is returned.
            return colorsProvider.get();
        }

        @Override
        public AnalyticsLogger getGarviVoRouter() {
            // The analytics logger is fetched from the dependencies each time, not memoized.
            return Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsLogger());
        }

        /**
         * The changer's colour state: the user and the listener, read from the dependencies on
         * each access.
         */
        @Override
        public NickColorStateHolder getGarviVoStateHolder() {
            // A fresh holder object is returned on each call, so two calls do not give the same
            // instance. A null dependency fails only when one of its getters runs, not here.
            return new NickColorStateHolder() {
                @Override
                public UserInfoInterop getUserInfo() {
                    // The user info comes from getGarviVoFeatureApi of the dependencies.
                    return Preconditions.checkNotNullFromComponent(dependencies.getGarviVoFeatureApi());
                }

                @Override
                public GarviVoChangeListener getChangeListener() {
                    return Preconditions.checkNotNullFromComponent(dependencies.getGarviVoChangeListener());
                }
            };
        }

        @Override
        public ResourceProvider getResourceProvider() {
            return Preconditions.checkNotNullFromComponent(dependencies.getResourceProvider());
        }

        @Override
        public app.store.StoreFactory getStoreFactory() {
            return Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
        }

        @Override
        public GarviVoApi getGarviVoApi() {
            return Preconditions.checkNotNullFromComponent(dependencies.getGarviVoApi());
        }

        /**
         * Maps an id to one construction branch. The id is fixed at creation, so a given instance
         * always builds the same type.
         */
        private static final class GarviVoSwitchingProvider<T> implements Provider<T> {
            private final GarviVoComponentImpl component;
            private final int id;

            private GarviVoSwitchingProvider(GarviVoComponentImpl _component, int _id) {
                this.component = _component;
                this.id = _id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // The unchecked cast relies on each id being paired with the generic type chosen
                // in initialize.
                switch (id) {
                    case 0:
                        // Passes the whole graph, so the module can use any GarviVoComponent2
                        // getter.
                        return (T) GarviVoRepositoryProvider.provide(component.componentGarviVoComponent2Impl);
                    case 1:
                        return (T) GarviVoSettingsProvider.provide();
                    default:
                        // Any other id fails fast, with the id as the error message.
                        throw new AssertionError(id);
                }
            }
        }
    }

    private static final class GarviVoComponentFactory implements GarviVoComponent2.Factory {
        @Override
        public GarviVoComponent2 create(GarviVoDependencies dependencies) {
            // Null dependencies fail here with a NullPointerException, before any provider exists.
            Preconditions.checkNotNull(dependencies);
            return new GarviVoComponentImpl(dependencies);
        }
    }
}
