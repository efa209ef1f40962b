/*
 * Builds the PriroRixApi component from a PriroRixDependencies module: the builder checks the
 * module and constructs ComponentImpl, which forwards most getters straight to the module.
 * getDataSource instead goes through a memoized provider whose only case hands the component
 * itself to ProviderFactory. The store provider is therefore created on first request and reused
 * for the life of that component.
 */
package di.component;

import prirorix.di.PriroRixStoreProvider;
import prirorix.di.OnboardingInteractions;

import ads.state.AdStateProvider;

import analytics.AnalyticsLogger;

import androidx.appcompat.app.AppCompatActivity;

import app.store.StoreFactory;

import cache.PrefsEditor;

import kotlin.jvm.functions.Function1;

public final class AppComponentFactory {

    public static PriroRixApi.Builder createBuilder() {
        return new AppComponentFactory.ComponentBuilderImpl();
    }

    private static final class ComponentBuilderImpl implements PriroRixApi.Builder {

        @Override
        public final PriroRixApi create(final PriroRixDependencies module) {
            dagger.internal.Preconditions.checkNotNull(module);
            return new AppComponentFactory.ComponentImpl(module);
        }
    }

    private static final class ComponentImpl implements PriroRixApi {

        /**
         * Kept as a field so the providers created in initialize can hold a reference to this
         * component.
         */
        private final ComponentImpl component = this;

        private final PriroRixDependencies module;

        javax.inject.Provider<PriroRixStoreProvider> dataProvider;

        ComponentImpl(final PriroRixDependencies module) {
            this.module = module;
            // Runs after module is assigned, so anything the providers reach through the component
            // can already read it.
            this.initialize(module);
        }

        private void initialize(final PriroRixDependencies module) {
            // DoubleCheck caches the first value from ProviderImpl, so repeated getDataSource
            // calls on one component return the same PriroRixStoreProvider.
            this.dataProvider = dagger.internal.DoubleCheck.provider(new AppComponentFactory.ComponentImpl.ProviderImpl<>(component, 0));
        }


        @Override
        public final PriroRixStoreProvider getDataSource() {
            return this.dataProvider.get();
        }

        @Override
        public final AnalyticsLogger getScopeProvider() {
            // Each call asks the module again, with no caching; a null from the module throws a
            // NullPointerException.
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getAnalyticsLogger());
        }

        @Override
        public final AdStateProvider getCoroutinesDispatchersProvider() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getCoroutinesDispatchersProvider());
        }

        @Override
        public final PrefsEditor getPrefs() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getPrefs());
        }

        @Override
        public final StoreFactory getStoreFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getStoreFactory());
        }

        @Override
        public final Function1<AppCompatActivity, OnboardingInteractions> getActivityScreenFactory() {
            return dagger.internal.Preconditions.checkNotNullFromComponent(this.module.getScreenControllerFactory());
        }

        private static final class ProviderImpl<T> implements javax.inject.Provider<T> {
            private final AppComponentFactory.ComponentImpl component;

            private final int providerId;

            ProviderImpl(final AppComponentFactory.ComponentImpl component, final int providerId) {
                this.component = component;
                this.providerId = providerId;
            }

            @Override
            public T get() {
                // Id 0 is the only id created in initialize; any other id throws an AssertionError
                // carrying that id.
                if (providerId == 0) {
                    // The component itself is passed in as the PriroRixApi.
                    return (T) ProviderFactory.provide(component);
                } else {
                    throw new AssertionError(this.providerId);
                }
            }
        }
    }
}
