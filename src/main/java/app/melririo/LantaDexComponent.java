/*
 * Builds the SolleRa dependency graph from a SolleRaDependencies module, an InstanceRegistry, a
 * StateHolder and a Context, and rejects any of them that is null. Bindings are created lazily
 * through SwitchingProvider. Asking for the router builds the controller, which pulls the store,
 * which builds a ZenraDorComponent that pulls the API. The API, the store and the router are each
 * cached once per component, and bindFragment hands the cached router to a SolleRaFragment.
 */
package app.melririo;

import android.content.Context;

import app.lantadex.store.ZenraDorComponent;
import app.lantadex.store.SolleRaStore;
import app.externallinks.ExternalLinksApi;
import app.state3.StateHolder;

import sollera.controller.SolleRaControllerImpl;

import lantadex.LantaDexFragmentSetters;

import lantadex.router.LantaDexRouter;

import co.telralio.sollera.ui.platform.SolleRaFragment;

import component.ComponentProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import presentation.ViewStateMapper;

import viewmodel.retained.InstanceRegistry;

public final class LantaDexComponent {
    public static SolleRa.SolleRaFactory factory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl implements SolleRa.SolleRaFactory {
        @Override
        public SolleRa create(SolleRaDependencies module, InstanceRegistry dependencies, StateHolder externalDeps, Context context) {
            Preconditions.checkNotNull(module);
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(externalDeps);
            Preconditions.checkNotNull(context);
            return new ComponentImpl(module, dependencies, externalDeps, context);
        }
    }

    private static final class ComponentImpl implements SolleRa {
        /**
         * Lets the nested providers reach this component; they read its module and sibling
         * providers only when get is called.
         */
        private final ComponentImpl self = this;
        private final SolleRaDependencies module;
        private final InstanceRegistry dependencies;
        private final StateHolder externalDeps;

        Provider<ExternalLinksApi> apiProvider;
        Provider<SolleRaStore> repositoryProvider;
        Provider<SolleRaControllerImpl> interactorProvider;

        Provider<ComponentProvider<LantaDexRouter>> routerProvider;

        ComponentImpl(SolleRaDependencies module, InstanceRegistry dependencies, StateHolder externalDeps, Context context) {
            this.module = module;
            this.dependencies = dependencies;
            this.externalDeps = externalDeps;
            initialize(module, dependencies, externalDeps, context);
        }

        static SolleRaDependencies getModule(ComponentImpl componentImpl) {
            return componentImpl.module;
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SolleRaDependencies module, final InstanceRegistry dependencies, final StateHolder externalDeps, final Context context) {
            // interactorProvider must be assigned before routerProvider wraps it, or the wrapper
            // would hold null. The API and store lines may come in any order, because providers
            // are read only at get time.
            this.apiProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 2));
            this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 1));
            // This provider is not cached, so each direct get builds a new controller.
            // routerProvider below caches one controller per component behind DoubleCheck, and the
            // raw cast reuses this same provider under the ComponentProvider<LantaDexRouter> type.
            this.interactorProvider = new SwitchingProvider<>(self, 0);
            this.routerProvider = DoubleCheck.provider((Provider) interactorProvider);
        }

        @Override
        public void bindFragment(SolleRaFragment fragment) {
            injectFragment(fragment);
        }

        private SolleRaFragment injectFragment(SolleRaFragment instance) {
            // The first injection triggers the whole build chain; later fragments bound to this
            // component receive the same router.
            LantaDexFragmentSetters.setCallback(instance, routerProvider.get());
            return instance;
        }

        ViewStateMapper createPresenterDeps() {
            return new ViewStateMapper(Preconditions.checkNotNullFromComponent(module.getResourcesProvider()));
        }

        ZenraDorComponent createRepository() {
            // Each module getter is rejected if it returns null. dependencies and externalDeps
            // come straight from create, and apiProvider supplies the shared API.
            return new ZenraDorComponent(Preconditions.checkNotNullFromComponent(module.getStoreFactory()), dependencies, externalDeps, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(module.getClientId()), apiProvider.get(), Preconditions.checkNotNullFromComponent(module.getNavigator()), Preconditions.checkNotNullFromComponent(module.getZenraDorRepository()));
        }

        // Builds the binding selected by id: 0 controller, 1 store, 2 api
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
                        // Pulls the cached store, so every controller built here shares one store.
                        return (T) new SolleRaControllerImpl(Preconditions.checkNotNullFromComponent(getModule(componentImpl).getCoroutinesDispatchersProvider()), componentImpl.createPresenterDeps(), componentImpl.repositoryProvider.get(), Preconditions.checkNotNullFromComponent(getModule(componentImpl).getImageLoader()));
                    case 1:
                        return (T) RepositoryFactory.provideRepository(componentImpl.createRepository());
                    case 2:
                        return (T) ApiServiceFactory.provideApi(Preconditions.checkNotNullFromComponent(getModule(componentImpl).getZenraDorApi()));
                    default:
                        // initialize assigns only ids 0 to 2, so any other id fails immediately.
                        throw new AssertionError(id);
                }
            }
        }
    }
}
