/*
 * Assembles the container screen's navigation objects and exposes module values to the screens it
 * builds. One Cicerone is created per component. The router and the navigator holder are both
 * derived from it, and the coordinator is built from that router, so all of them share one
 * navigation channel. Injection gives the container fragment a new fragment factory each time,
 * built from two screen builders that take this component as input, along with the cached
 * navigator holder, router and coordinator. Getters that forward module values null-check them on
 * each call.
 */
package prirorix;

import fenbevia.PriroRixContainerInjector;
import analytics.AnalyticsLogger;
import co.telralio.prirorix.ui.container.PriroRixContainerFragment;
import coordinator.Coordinator;
import ads.state.AdStateProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.RouterModule;
import java.util.Set;
import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import cache.PrefsEditor;
import app.store.StoreFactory;

public final class PriroRixComponentFactory {
  /**
   * Each call returns a new, stateless builder.
   */
  public static PriroRixComponent.Factory newBuilder() {
    return new Builder();
  }

  private static final class Builder implements PriroRixComponent.Factory {
    @Override
    public PriroRixComponent create(PriroRixDependencies module) {
      // A null module throws NullPointerException before a component is made.
      Preconditions.checkNotNull(module);
      return new PriroRixComponentImpl(module);
    }
  }

  private static final class PriroRixComponentImpl implements PriroRixComponent {
    /**
     * Self-reference given to each SwitchingProvider so its get can reach the other providers.
     */
    private final PriroRixComponentImpl prirorixComponentImpl = this;

    private final PriroRixDependencies module;

    Provider<FlowRouter> routerProvider;

    Provider<Coordinator> apiProvider;

    Provider<Cicerone<FlowRouter>> navigationHubProvider;

    Provider<NavigatorHolder> navigatorHolderProvider;

    PriroRixComponentImpl(PriroRixDependencies moduleArg) {
      this.module = moduleArg;
      initialize(moduleArg);

    }

    private void initialize(final PriroRixDependencies moduleArg) {
      // All four are cached per component. Because SwitchingProvider reads these fields only
      // inside get, the order here matters only in that all must be set before the first get.
      this.navigationHubProvider =     DoubleCheck.provider(new SwitchingProvider<Cicerone<FlowRouter>>(prirorixComponentImpl, 2)) ;
      this.routerProvider =     DoubleCheck.provider(new SwitchingProvider<FlowRouter>(prirorixComponentImpl, 1)) ;
      this.apiProvider =     DoubleCheck.provider(new SwitchingProvider<Coordinator>(prirorixComponentImpl, 0)) ;
      this.navigatorHolderProvider =     DoubleCheck.provider(new SwitchingProvider<NavigatorHolder>(prirorixComponentImpl, 3)) ;
    }

    @Override
    public void inject(PriroRixContainerFragment fragment) {
      injectFragment(fragment);
    }

    @Override
    public AnalyticsLogger getRouter() {
      return Preconditions.checkNotNullFromComponent(module.getAnalyticsLogger());
    }

    @Override
    public Coordinator getCoordinator() {
      // Returns the same cached coordinator instance as getErrorRequester.
      return apiProvider.get();
    }

    @Override
    public Coordinator getErrorRequester() {
      // Returns the same cached instance as getCoordinator.
      return apiProvider.get();
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider(
        ) {
      return Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider());
    }

    @Override
    public PrefsEditor getPrefs() {
      return Preconditions.checkNotNullFromComponent(module.getPrefs());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return Preconditions.checkNotNullFromComponent(module.getStoreFactory());
    }

    private PriroRixContainerFragment injectFragment(
        PriroRixContainerFragment instance) {
      // A new BuilderFragmentFactory with new screen builders is made for each injection, unlike
      // the cached values set below.
      PriroRixContainerInjector.setRouter(instance, createFragmentFactory());
      // The navigator holder and the router below come from the same Cicerone, so they stay
      // linked.
      PriroRixContainerInjector.setNavigator(instance, navigatorHolderProvider.get());
      PriroRixContainerInjector.setAnalytics(instance, routerProvider.get());
      PriroRixContainerInjector.setCallback(instance, apiProvider.get());
      PriroRixContainerInjector.setFragmentFactory(instance, Preconditions.checkNotNullFromComponent(module.getComponentFactory()));
      return instance;
    }

    BuilderFragmentFactory createFragmentFactory() {
      return new BuilderFragmentFactory(createFragmentBuilders());
    }

    Set<FragmentBuilder<?>> createFragmentBuilders() {
      // Sized for two entries; each call builds both screen builders again from this component.
      return SetBuilder.<FragmentBuilder<?>>newSetBuilder(2).add(createConfigBuilder()).add(createSettingsBuilder()).build();
    }

    FragmentBuilder<?> createConfigBuilder() {
      // Passes this component so the screen builder can use the getters declared on
      // PriroRixComponent.
      return ConfigProvider.provideConfig(this);
    }

    FragmentBuilder<?> createSettingsBuilder() {
      return SettingsProvider.provideSettings(this);
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final PriroRixComponentImpl prirorixComponentImpl;

      private final int id;

      SwitchingProvider(PriroRixComponentImpl prirorixComponentImpl, int id) {
        this.prirorixComponentImpl = prirorixComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0:
          // The coordinator wraps the cached router, so it targets the same Cicerone as the
          // navigator holder.
          return (T) ApiProvider.provideApi(prirorixComponentImpl.routerProvider.get());

          case 1:
          // Derived from the single cached Cicerone.
          return (T) RouterModule.getRouter(prirorixComponentImpl.navigationHubProvider.get());

          case 2:
          // Created once per component through navigationHubProvider and shared by ids 0, 1 and 3.
          return (T) RouterModule.createCicerone();

          case 3:
          // Built from the same Cicerone as the router, so the router and the navigator holder
          // stay paired.
          return (T) RouterModule.getNavigatorHolder(prirorixComponentImpl.navigationHubProvider.get());

          // Reached only if a provider was created with an id other than 0 through 3.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
