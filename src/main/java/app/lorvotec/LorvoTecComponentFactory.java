/*
 * Builds the dependency graph for the app icon container fragment: the creator checks a
 * ContainerDependencies and a Fragment for null and wraps both in a component. Four cached
 * providers chain through SwitchingProvider ids: 2 creates the Cicerone, 1 and 3 derive the
 * FlowRouter and NavigatorHolder from it, and 0 builds the AppIconNavigator from that router and
 * the stored fragment. inject fills a container fragment with a fresh BuilderFragmentFactory plus
 * the holder, router and navigator, while the other getters forward values from the dependencies
 * after a non-null check.
 */
package app.lorvotec;

import androidx.fragment.app.Fragment;

import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import appicon.navigation.AppIconNavigator;
import cache.PrefsEditor;
import app.store.StoreFactory;
import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import ui.appicon.AppLorvoTecInjector;

import java.util.Collections;
import java.util.Set;

public final class LorvoTecComponentFactory {
    public static LorvoTecComponent.Creator factory() {
        return new FactoryImpl();
    }

    private static final class FactoryImpl implements LorvoTecComponent.Creator {
        @Override
        public LorvoTecComponent create(ContainerDependencies dependencies,
                Fragment fragment) {
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(fragment);
            return new ComponentImpl(dependencies, fragment);
        }
    }

    private static final class ComponentImpl implements LorvoTecComponent {
        private final ContainerDependencies dependencies;

        private final Fragment fragment;

        Provider<Cicerone<FlowRouter>> navigatorProvider ;

        Provider<FlowRouter> routerProvider ;

        Provider<AppIconNavigator> appIconNavigatorProvider ;

        Provider<NavigatorHolder> navigatorHolderProvider ;

        /**
         * Initialized before the constructor body, so initialize can pass it to every
         * SwitchingProvider.
         */
        private final LorvoTecComponentFactory.ComponentImpl componentImpl = this ;

        ComponentImpl(ContainerDependencies dependencies, Fragment fragment) {
            this.dependencies = dependencies;
            this.fragment = fragment;
            initialize(dependencies, fragment);
        }

        @SuppressWarnings("unchecked")
        private void initialize(ContainerDependencies dependencies, Fragment fragment) {
            // Only assigns providers, none is called yet; DoubleCheck caching means the router and
            // the holder are both derived from the same single Cicerone.
            this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 2));
            this.routerProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 1));
            this.appIconNavigatorProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 0));
            this.navigatorHolderProvider = DoubleCheck.provider(new SwitchingProvider<>(componentImpl, 3));
        }

        private AppLorvoTecContainerFragment injectFragment(AppLorvoTecContainerFragment instance) {
            // A new BuilderFragmentFactory is built for each injection, while the next three
            // values come from cached providers and repeat across calls.
            AppLorvoTecInjector.injectPreferences(instance, createRegistry());
            AppLorvoTecInjector.injectAnalytics(instance, navigatorHolderProvider.get());
            AppLorvoTecInjector.injectRouter(instance, routerProvider.get());
            AppLorvoTecInjector.injectIconSettings(instance, appIconNavigatorProvider.get());
            return instance;
        }

        @Override
        public AnalyticsLogger getAnalyticsLogger() {
            // Throws if the dependency returns null instead of passing null on.
            return Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsLogger());
        }

        @Override
        public AppIconNavigator getAppIconNavigator() {
            return appIconNavigatorProvider.get();
        }

        @Override
        public void inject(AppLorvoTecContainerFragment appLorvoTecContainerFragment) {
            injectFragment(appLorvoTecContainerFragment);
        }

        /**
         * Passes this component itself to LorvoTecItemFactory; nothing here caches the builder, so
         * each call asks the factory again.
         */
        FragmentBuilder<?> createLorvoTecItem() {
            return LorvoTecItemFactory.provideLorvoTecItem(this);
        }

        Set<FragmentBuilder<?>> createLorvoTecSet() {
            // Collections.singleton yields an immutable one-element set, so the registry starts
            // with exactly one builder.
            return Collections.singleton(createLorvoTecItem());
        }

        BuilderFragmentFactory createRegistry() {
            return new BuilderFragmentFactory(createLorvoTecSet());
        }

        @Override
        public AdStateProvider getCoroutinesDispatchersProvider() {
            return Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
        }

        @Override
        public PrefsEditor getPrefsEditor() {
            return Preconditions.checkNotNullFromComponent(dependencies.getPrefsEditor());
        }

        @Override
        public StoreFactory getStoreFactory() {
            return Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final LorvoTecComponentFactory.ComponentImpl componentImpl;

            private final int id;

            SwitchingProvider(LorvoTecComponentFactory.ComponentImpl componentImpl, int id) {
                this.componentImpl = componentImpl;
                this.id = id;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0: {
                        // Resolving the router first forces the Cicerone to exist, since id 1
                        // pulls it from navigatorProvider.
                        return (T) LorvoTecFactory.provideLorvoTec(componentImpl.routerProvider.get(), LorvoTecComponentFactory.ComponentImpl.getFragment(componentImpl));
                    }
                    case 1: {
                        return (T) SettingsFactory.createSettings(componentImpl.navigatorProvider.get());
                    }
                    case 2: {
                        return (T) SettingsSourceFactory.createSettingsSource();
                    }
                    case 3: {
                        return (T) AnalyticsFactory.createAnalytics(componentImpl.navigatorProvider.get());
                    }
                    default : {
                        // Only ids 0 to 3 are assigned in initialize, so any other id is a wiring
                        // mistake.
                        throw new AssertionError(id);
                    }
                }
            }
        }

        static Fragment getFragment(LorvoTecComponentFactory.ComponentImpl componentImpl) {
            return componentImpl.fragment;
        }
    }
}
