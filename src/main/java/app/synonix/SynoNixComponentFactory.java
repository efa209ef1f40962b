/*
 * Builds the SynoNix feature graph from SynoNixDependencies and an InstanceRegistry, and rejects
 * either if null. SwitchingProvider creates bindings on demand: requesting the navigator builds a
 * SynoNixControllerImpl, which pulls the store made from a SynoNixStoreFactory. The store and the
 * navigator are each cached once per component, and bindFragment sets the cached navigator as the
 * callback of a SynoNixFragment.
 */
package app.synonix;

import co.telralio.synonix.ui.synonix.platform.SynoNixFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import explore.api.ExploreItemSource;
import explore.api.SynoNixControllerImpl;

import cyvivex.SynoNixFragmentSetters;

import renletia.SynoNixStore;
import renletia.SynoNixStoreFactory;

import subscription.PremiumItemsMapper;

import viewmodel.retained.InstanceRegistry;

public final class SynoNixComponentFactory {
    public static SynoNixFeature.SynoNixFeatureFactory factory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements SynoNixFeature.SynoNixFeatureFactory {
        @Override
        public SynoNixFeature create(SynoNixDependencies dependencies, InstanceRegistry synoNixViewModel) {
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(synoNixViewModel);
            return new ComponentImpl(dependencies, synoNixViewModel);
        }
    }

    private static final class ComponentImpl implements SynoNixFeature {
        private final ComponentImpl self = this;
        private final SynoNixDependencies module;
        private final InstanceRegistry dependencies;

        Provider<SynoNixStore> viewModelProvider;
        Provider<SynoNixControllerImpl> presenterProvider;

        Provider<ExploreItemSource> navigatorProvider;

        ComponentImpl(SynoNixDependencies module, InstanceRegistry dependencies) {
            this.module = module;
            this.dependencies = dependencies;
            initialize(module, dependencies);
        }

        static SynoNixDependencies getModule(ComponentImpl componentImpl) {
            return componentImpl.module;
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SynoNixDependencies module, final InstanceRegistry dependencies) {
            // The store is built once and shared by every controller. presenterProvider must be
            // set before navigatorProvider wraps it, or the wrapper would hold null.
            this.viewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 1));
            // This provider is not cached, so each direct get builds a new controller;
            // navigatorProvider caches one under the ExploreItemSource type through a raw cast.
            this.presenterProvider = new SwitchingProvider<>(self, 0);
            this.navigatorProvider = DoubleCheck.provider((Provider) presenterProvider);
        }

        @Override
        public void bindFragment(SynoNixFragment fragment) {
            injectFragment(fragment);
        }

        private SynoNixFragment injectFragment(SynoNixFragment instance) {
            // The first bind builds both the controller and the store; later fragments bound to
            // this component get the same instance.
            SynoNixFragmentSetters.setCallback(instance, navigatorProvider.get());
            return instance;
        }

        /**
         * A new mapper is built for each controller, unlike the cached store.
         */
        PremiumItemsMapper createPresenter() {
            return new PremiumItemsMapper(Preconditions.checkNotNullFromComponent(module.getResourcesProvider()), Preconditions.checkNotNullFromComponent(module.getUserRepository()));
        }

        SynoNixStoreFactory createViewModel() {
            // Every module getter passes through checkNotNullFromComponent, so a null from
            // SynoNixDependencies fails here when the store is first built.
            return new SynoNixStoreFactory(Preconditions.checkNotNullFromComponent(module.getStoreFactory()), dependencies, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(module.getUserPremiumParams()), Preconditions.checkNotNullFromComponent(module.getPrefsEditor()), Preconditions.checkNotNullFromComponent(module.getSource()), Preconditions.checkNotNullFromComponent(module.getSettingsRepository()));
        }

        // Builds the binding selected by id: 0 controller, 1 store
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ComponentImpl componentImpl;

            private final int id;

            SwitchingProvider(ComponentImpl componentImpl, int id) {
                this.componentImpl = componentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) new SynoNixControllerImpl(Preconditions.checkNotNullFromComponent(getModule(componentImpl).getCoroutinesDispatchersProvider()), componentImpl.createPresenter(), componentImpl.viewModelProvider.get(), Preconditions.checkNotNullFromComponent(getModule(componentImpl).getSubscriptionRepository()), Preconditions.checkNotNullFromComponent(getModule(componentImpl).getNavigator()));
                    case 1:
                        // The store factory is passed through the static method of
                        // SynoNixViewModelFactory rather than through an instance of that factory.
                        return (T) SynoNixViewModelFactory.provideViewModel(componentImpl.createViewModel());
                    default:
                        // initialize assigns only ids 0 and 1.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
