/*
 * Wires LtoFragment from LtoDependencies plus an InstanceRegistry and a StateHolder supplied at
 * creation. A PremiumStoreHolder made from the dependencies and both inputs is turned into a
 * PaywallStore by StoreModule and cached in storeProvider. A LimitedTimeOfferController (index 0)
 * combines that store with a new PaywallStateMapper and other dependency values, and
 * mapperProvider caches it. Injection hands the fragment that controller and the dependencies'
 * coroutine dispatchers provider.
 */
package melrovel;

import app.alvano.di.LtoFragmentInjector;
import app.state3.StateHolder;
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment;
import zenvorix.host.ZenvoRixFragmentHost;
import zenvorix.host.LimitedTimeOfferController;
import paywall.state.PaywallStateMapper;
import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;
import viewmodel.retained.InstanceRegistry;

public final class PaywallLtoComponent {
    public static LtoComponent.Factory create() {
        return new Factory();
    }

    private static final class Factory implements LtoComponent.Factory {
        @Override
        public LtoComponent create(LtoDependencies ltoDependencies, InstanceRegistry instanceRegistry, StateHolder stateHolder) {
            // Each argument is rejected if null, so the component can use them without checks.
            dagger.internal.Preconditions.checkNotNull(ltoDependencies);
            dagger.internal.Preconditions.checkNotNull(instanceRegistry);
            dagger.internal.Preconditions.checkNotNull(stateHolder);
            return new ComponentImpl(ltoDependencies, instanceRegistry, stateHolder);
        }
    }

    private static final class ComponentImpl implements LtoComponent {
        /**
         * Unscoped: each direct get would build a new controller. It is only read through
         * mapperProvider.
         */
        javax.inject.Provider<LimitedTimeOfferController> repositoryProvider;
        private final ComponentImpl self = this;
        /**
         * The StateHolder passed at creation, forwarded to PremiumStoreHolder in createStore.
         */
        private final StateHolder router;
        /**
         * The InstanceRegistry passed at creation, also forwarded to PremiumStoreHolder.
         */
        private final InstanceRegistry inputs;
        private final LtoDependencies dependencies;
        /**
         * Caches the PaywallStore, so every controller built here shares one store.
         */
        javax.inject.Provider<PaywallStore> storeProvider;
        /**
         * Cached view over repositoryProvider, giving one controller per component however often
         * inject runs.
         */
        javax.inject.Provider<LimitedTimeOfferController> mapperProvider;

        ComponentImpl(LtoDependencies dependencies, InstanceRegistry inputs, StateHolder router) {
            this.dependencies = dependencies;
            this.inputs = inputs;
            this.router = router;
            this.initialize(dependencies, inputs, router);
        }

        static LtoDependencies getDependencies(ComponentImpl component) {
            return component.dependencies;
        }

        private void initialize(LtoDependencies dependencies, InstanceRegistry inputs, StateHolder router) {
            // Index 0 reads owner.storeProvider when a controller is built, so this field must be
            // set before any get on the controller providers.
            this.storeProvider = dagger.internal.DoubleCheck.provider(new Provider<>(this.self, 1));
            this.repositoryProvider = new Provider<>(this.self, 0);
            // Wraps repositoryProvider, so that field has to be assigned on the line above first.
            this.mapperProvider = dagger.internal.DoubleCheck.provider(this.repositoryProvider);
        }

        private LtoFragment injectFragment(LtoFragment ltoFragment) {
            // Because mapperProvider caches, repeated injections through one component receive the
            // same controller.
            LtoFragmentInjector.setLtoRouter(ltoFragment, this.mapperProvider.get());
            // Read from the dependencies on each injection, and it throws NullPointerException if
            // null.
            LtoFragmentInjector.setLtoPresenter(ltoFragment, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCoroutinesDispatchersProvider()));
            return ltoFragment;
        }

        @Override
        public void inject(LtoFragment ltoFragment) {
            this.injectFragment(ltoFragment);
        }

        private static final class Provider<T> implements javax.inject.Provider<T> {
            private final ComponentImpl owner;
            private final int index;

            Provider(ComponentImpl component, int index) {
                this.owner = component;
                this.index = index;
            }

            @Override
            public T get() {
                switch (this.index) {
                    case 0:
                        // Each build makes a new PaywallStateMapper through
                        // createResourcesProvider but reuses the cached store.
                        return (T) new LimitedTimeOfferController(dagger.internal.Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(this.owner).getCoroutinesDispatchersProvider()), this.owner.createResourcesProvider(), this.owner.storeProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(this.owner).getPaywallFeatureFlags()), dagger.internal.Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(this.owner).getPaywallStateProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(this.owner).getPaywallRouter()));
                    case 1:
                        // Building the store runs createStore and then StoreModule's conversion,
                        // once per component thanks to storeProvider.
                        return (T) StoreModule.provideStore(this.owner.createStore());
                    default:
                        // Only indices 0 and 1 are wired in initialize, and any other index fails
                        // fast.
                        throw new AssertionError(this.index);
                }
            }
        }

        PaywallStateMapper createResourcesProvider() {
            // Every value is checked non-null, so a missing dependency throws NullPointerException
            // while the controller is being built.
            return new PaywallStateMapper(dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getResourcesProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getRenewAnalytics()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPremiumRepository()));
        }

        PremiumStoreHolder createStore() {
            // getSourceId is passed as is, without the non-null check applied to every other
            // dependency value here.
            return new PremiumStoreHolder(dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getStoreFactory()), this.inputs, this.router, dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCoroutinesDispatchersProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPaywallNavigator()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPaywallAnalytics()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPremiumRepository()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPremiumStateRepository()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPaywallConfigProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getCommonSource()), this.dependencies.getSourceId(), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPremiumFlagFlow()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPremiumParamsFlow()), dagger.internal.Preconditions.checkNotNullFromComponent(this.dependencies.getPaywallStateProvider()));
        }
    }
}
