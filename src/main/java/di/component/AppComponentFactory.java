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
            d30.e_2.a(module);
            return new AppComponentFactory.ComponentImpl(module);
        }
    }

    private static final class ComponentImpl implements PriroRixApi {

        /**
         * Gives nested providers a reference to this component.
         */
        private final ComponentImpl component = this;

        private final PriroRixDependencies module;

        d30.f_2<PriroRixStoreProvider> dataProvider;

        ComponentImpl(final PriroRixDependencies module) {
            this.module = module;
            this.initialize(module);
        }

        private void initialize(final PriroRixDependencies module) {
            // Id 0 is the only id ProviderImpl.get accepts. Any other id throws AssertionError.
            this.dataProvider = d30.b_2.d(new AppComponentFactory.ComponentImpl.ProviderImpl<>(component, 0));
        }


        @Override
        public final PriroRixStoreProvider getDataSource() {
            return this.dataProvider.get();
        }

        @Override
        public final AnalyticsLogger getScopeProvider() {
            // Each getter reads from the module on every call, and nothing is stored here.
            return d30.e_2.c(this.module.getScopeProvider());
        }

        @Override
        public final AdStateProvider getCoroutinesDispatchersProvider() {
            return d30.e_2.c(this.module.getCoroutinesDispatchersProvider());
        }

        @Override
        public final PrefsEditor getPrefs() {
            return d30.e_2.c(this.module.getPrefs());
        }

        @Override
        public final StoreFactory getStoreFactory() {
            return d30.e_2.c(this.module.getStoreFactory());
        }

        @Override
        public final Function1<AppCompatActivity, OnboardingInteractions> getActivityScreenFactory() {
            return d30.e_2.c(this.module.getActivityScreenFactory());
        }

        private static final class ProviderImpl<T> implements d30.f_2<T> {
            private final AppComponentFactory.ComponentImpl component;

            private final int providerId;

            ProviderImpl(final AppComponentFactory.ComponentImpl component, final int providerId) {
                this.component = component;
                this.providerId = providerId;
            }

            @Override
            public T get() {
                if (providerId == 0) {
                    // The component itself is passed in as the PriroRixApi.
                    return (T) ProviderFactory.provide(component);
                } else {
                    // An unknown id fails fast and carries the id in the error.
                    throw new AssertionError(this.providerId);
                }
            }
        }
    }
}
