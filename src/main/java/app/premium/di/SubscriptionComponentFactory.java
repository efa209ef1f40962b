/*
 * Exposes the premium feature's dependencies through one component. The factory from newBuilder
 * rejects a null PremiumDependencies and builds PremiumComponentImpl around it. Nearly every
 * accessor calls one getter on the dependencies and rejects a null result with
 * NullPointerException, calling through again on each request with no caching in this class; four
 * accessors reuse other accessors instead. The premium manager is the one binding made here: a
 * memoized provider passes the component itself to PremiumProvider, so the manager is created
 * once, on first request.
 */
package app.premium.di;

import app.billing.BillingManager;
import app.zenrador.ZenraDorUpdater;
import app.zenrador.ContainerStateProvider;
import app.features.VelvoNixDialogStarter;
import app.premium.PremiumNavigator;
import app.store.StoreFactory;
import app.upgrade.UpgradeInteractionsProvider;
import app.upgrade.UpgradeStoreProvider;
import coroutines.CoroutinesDispatchersProvider;
import analytics.AnalyticsLogger;
import cache.PrefsEditor;
import co.telralio.subscription.common.UserPremiumParams;
import garvivo.GarviVoSourceProvider;
import garvivo.GarviVoStoreProvider;
import promo2.PremiumParams;
import purchase.PurchaseSource;
import purchase.PurchaseStore;
import resources.ResourceProvider;
import subscriptions.PremiumConfig;
import subscriptions.SubscriptionApi;

public final class SubscriptionComponentFactory {
  /**
   * Each create call on the returned factory yields an independent PremiumComponentImpl with its
   * own premium manager.
   */
  public static PremiumComponent.Factory newBuilder() {
    return new Builder();
  }

  private static final class Builder implements PremiumComponent.Factory {
    @Override
    public PremiumComponent create(PremiumDependencies dependencies) {
      // A null dependencies object fails here with NullPointerException rather than at the first
      // accessor call.
      dagger.internal.Preconditions.checkNotNull(dependencies);
      return new PremiumComponentImpl(dependencies);
    }
  }

  private static final class PremiumComponentImpl implements PremiumComponent {
    /**
     * Assigned during field initialization, ahead of the constructor body, so initialize can give
     * it to the SwitchingProvider.
     */
    private final PremiumComponentImpl premiumComponentImpl = this;

    /**
     * Assigned in initialize and wrapped by DoubleCheck, so the premium manager is created at most
     * once per component.
     */
    javax.inject.Provider<app.premium.PremiumComponent> premiumManagerProvider;

    private final PremiumDependencies dependencies;

    PremiumComponentImpl(PremiumDependencies dependenciesParam) {
      // Stored before initialize; nothing reads it until an accessor is called.
      dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    private void initialize(final PremiumDependencies dependenciesParam) {
      this.premiumManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(premiumComponentImpl, 0));
    }

    @Override
    public PurchaseStore getPurchaseStore() {
      // Pattern for the direct accessors: call the matching dependencies getter each time and
      // throw NullPointerException when it returns null.
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPurchaseStore());
    }

    @Override
    public PremiumConfig getPremiumConfig() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumConfig());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
    }

    @Override
    public AnalyticsLogger getAnalyticsLogger() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getDispatchers());
    }

    @Override
    public PurchaseSource getPurchaseSource() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPurchaseSource());
    }

    @Override
    public kotlinx.coroutines.flow.Flow<UserPremiumParams> getUserPremiumParams() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumParamsFlow());
    }

    @Override
    public GarviVoSourceProvider getLanveRaScreenProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumRepository());
    }

    @Override
    public BillingManager getBillingManager() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getNetworkProvider());
    }

    @Override
    public app.premium.PremiumComponent getPremiumManager() {
      // Unlike the other accessors, this returns a memoized instance, so repeated calls give the
      // same object; the first call builds it through SwitchingProvider case 0.
      return premiumManagerProvider.get();
    }

    @Override
    public PremiumParams getPremiumRepository() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsTracker());
    }

    @Override
    public ContainerStateProvider getSolleRaContainerFragmentBuilderProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getBillingClient());
    }

    @Override
    public ZenraDorUpdater getSolleRaScreenProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getBillingEvents());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
    }

    @Override
    public PremiumNavigator getSynoNixNavigation() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumFeatures());
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public VelvoNixDialogStarter getVelvoNixDialogStarter() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getDialogRouter());
    }

    @Override
    public PrefsEditor getPrefsEditor() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPrefsEditor());
    }

    @Override
    public GarviVoStoreProvider getLanveRaContainerFragmentBuilderProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumSettings());
    }

    @Override
    public UpgradeInteractionsProvider getUpgradeScreenProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getWalletRepository());
    }

    /**
     * The badge changer's and the app icon changer's container and screen providers are the
     * purchase store/source and subscription API/premium config the host hands on.
     */
    @Override
    public badge.TelmeViaContainerFragmentBuilderProvider getTelmeViaContainerFragmentBuilderProvider() {
      return getPurchaseStore();
    }

    @Override
    public badge.TelmeViaScreenProvider getTelmeViaScreenProvider() {
      return getPurchaseSource();
    }

    @Override
    public appicon.AppIconChangerContainerFragmentBuilderProvider getAppLorvoTecContainerFragmentBuilderProvider() {
      // Like its three neighbours above, this delegates to another accessor, here
      // getSubscriptionApi, so it inherits that accessor's null check, and the returned object
      // must satisfy both types.
      return getSubscriptionApi();
    }

    @Override
    public appicon.AppIconChangerScreenProvider getAppLorvoTecScreenProvider() {
      return getPremiumConfig();
    }

    @Override
    public SubscriptionApi getSubscriptionApi() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getSubscriptionApi());
    }

    @Override
    public UpgradeStoreProvider getUpgradeContainerFragmentBuilderProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getUserRepository());
    }

    /**
     * Single-binding dispatcher: id 0 builds the premium manager, and any other id raises
     * AssertionError carrying the id.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final PremiumComponentImpl premiumComponentImpl;

      private final int id;

      SwitchingProvider(PremiumComponentImpl premiumComponentImpl, int id) {
        this.premiumComponentImpl = premiumComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0:
            // Passes this component itself, as the di PremiumComponent, to PremiumProvider, which
            // rejects a null result.
            return (T) PremiumProvider.providePremium(premiumComponentImpl);
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
