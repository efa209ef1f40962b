/*
 * Most component getters forward a module value after a null check, which throws
 * NullPointerException if it is missing. The two cached objects are reached lazily. getStore and
 * getBadgeStore return lambdas that call the cached providers only when invoked, so nothing is
 * built until first use. commentsStarter hands out the same builder those lambdas use.
 */
package telmevia;

import analytics.AnalyticsLogger;
import badge.BadgeSetter;
import badge.BadgeUserInfo;
import badge.TelmeViaScreenProvider;
import co.telralio.telmevia.data.BadgeApi;
import coroutines.CoroutinesDispatchersProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import resources.ResourceProvider;
import app.store.StoreFactory;
import purchase.PurchaseSource;
import purchase.PurchaseStore;

/**
 * Builds badge-changer components. Each created component has its own cached container builder and
 * screen provider.
 */
public final class BadgeComponentFactory {
  /**
   * Each call returns a new, stateless builder.
   */
  public static TelmeViaComponent.Factory newBuilder() {
    return new Builder();
  }

  private static final class Builder implements TelmeViaComponent.Factory {
    @Override
    public TelmeViaComponent create(TelmeViaDependencies module) {
      // A null module throws NullPointerException before a component is made.
      Preconditions.checkNotNull(module);
      return new BadgeComponentImpl(module);
    }
  }

  private static final class BadgeComponentImpl implements TelmeViaComponent {
    /**
     * Self-reference given to each SwitchingProvider so the container builder can be built from
     * this component.
     */
    private final BadgeComponentImpl badgeComponentImpl = this;

    private final TelmeViaDependencies module;

    Provider<TelmeViaContainerFragmentBuilder> managerProvider;

    Provider<TelmeViaScreenProvider> configProvider;

    BadgeComponentImpl(TelmeViaDependencies moduleArg) {
      this.module = moduleArg;
      initialize(moduleArg);

    }

    private void initialize(final TelmeViaDependencies moduleArg) {
      // Both are wrapped with DoubleCheck, so each object is built on the first get and reused
      // after that; the order does not matter because get runs later.
      this.managerProvider =     DoubleCheck.provider(new SwitchingProvider<TelmeViaContainerFragmentBuilder>(badgeComponentImpl, 0)) ;
      this.configProvider =     DoubleCheck.provider(new SwitchingProvider<TelmeViaScreenProvider>(badgeComponentImpl, 1)) ;
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider(
        ) {
      return Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return Preconditions.checkNotNullFromComponent(module.getResourcesProvider());
    }

    @Override
    public AnalyticsLogger getTelmeViaRouter() {
      return Preconditions.checkNotNullFromComponent(module.getRouterProvider());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return Preconditions.checkNotNullFromComponent(module.getStoreFactory());
    }

    @Override
    public BadgeApi getBadgeApi() {
      return Preconditions.checkNotNullFromComponent(module.getBadgeApi());
    }

    @Override
    public BadgeSetter getTelmeViaNavigation() {
      return Preconditions.checkNotNullFromComponent(module.getBadgeSettings());
    }

    @Override
    public BadgeUserInfo getBadgeRepository() {
      return Preconditions.checkNotNullFromComponent(module.getBadgeRepository());
    }

    @Override
    public TelmeViaContainerFragmentBuilder commentsStarter() {
      // Returns the same cached builder that getStore's lambda uses.
      return managerProvider.get();
    }

    @Override
    public PurchaseStore getStore() {
      // The lambda defers creating the builder; each call to provide goes through the cached
      // builder, not a copy.
      return () -> managerProvider.get().provide();
    }

    @Override
    public PurchaseSource getBadgeStore() {
      // Deferred like getStore: the screen provider is created on the first lambda call, and
      // getScreen is asked on every call.
      return () -> configProvider.get().getScreen();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final BadgeComponentImpl badgeComponentImpl;

      private final int id;

      SwitchingProvider(BadgeComponentImpl badgeComponentImpl, int id) {
        this.badgeComponentImpl = badgeComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0:
          // The container builder is built from this component, so its module method can use any
          // getter declared on TelmeViaComponent.
          return (T) BadgeProvider.provideBadgeManager(badgeComponentImpl);

          case 1:
          // Needs no component state, so only the DoubleCheck wrapper keeps it to one instance per
          // component.
          return (T) BadgeConfigProvider.provideBadgeConfig();

          // Reached only if a provider was created with an id other than 0 or 1.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
