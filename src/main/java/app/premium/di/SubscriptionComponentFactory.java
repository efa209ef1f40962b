package app.premium.di;

import app.billing.BillingManager;
import app.zenrador.ZenraDorUpdater;
import app.zenrador.ContainerStateProvider;
import app.features.VelvoNixDialogStarter;
import app.premium.PremiumManager;
import app.premium.PremiumNavigator;
import app.store.StoreFactory;
import app.upgrade.UpgradeInteractionsProvider;
import app.upgrade.UpgradeStoreProvider;
import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import cache.PrefsEditor;
import co.telralio.subscription.common.UserPremiumParams;
import garvivo.GarviVoSourceProvider;
import garvivo.GarviVoStoreProvider;
import promo2.PremiumParams;
import purchase.PurchaseSource;
import purchase.PurchaseStore;
import resources.ResourceProvider;
import subscription.PremiumConfig;
import subscription.SubscriptionApi;

/**
 * Builds PremiumComponent instances; every getter except getPremiumManager forwards to
 * PremiumDependencies on each call.
 */
public final class SubscriptionComponentFactory {
  public static PremiumComponent.Factory newBuilder() {
    return new Builder();
  }

  private static final class Builder implements PremiumComponent.Factory {
    @Override
    public PremiumComponent create(PremiumDependencies dependencies) {
      d30.e_2.a(dependencies);
      return new PremiumComponentImpl(dependencies);
    }
  }

  private static final class PremiumComponentImpl implements PremiumComponent {
    /**
     * Alias of this handed to the SwitchingProvider so PremiumProvider receives the component
     * itself.
     */
    private final PremiumComponentImpl premiumComponentImpl = this;

    d30.f_2<PremiumManager> premiumManagerProvider;

    private final PremiumDependencies dependencies;

    PremiumComponentImpl(PremiumDependencies dependenciesParam) {
      // Assigned before initialize, as the provider created there later calls back into these
      // getters.
      dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    private void initialize(final PremiumDependencies dependenciesParam) {
      // PremiumManager is the only binding created through a switching provider rather than taken
      // from dependencies.
      this.premiumManagerProvider = d30.b_2.d(new SwitchingProvider<>(premiumComponentImpl, 0));
    }

    @Override
    public PurchaseStore getPurchaseStore() {
      return d30.e_2.c(dependencies.getPurchaseStore());
    }

    @Override
    public PremiumConfig getPremiumConfig() {
      return d30.e_2.c(dependencies.getPremiumConfig());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return d30.e_2.c(dependencies.getResourcesProvider());
    }

    @Override
    public AnalyticsLogger getDispatchers() {
      return d30.e_2.c(dependencies.getDispatchers());
    }

    @Override
    public PurchaseSource getPurchaseSource() {
      return d30.e_2.c(dependencies.getPurchaseSource());
    }

    /**
     * Delegates to getPremiumParamsFlow, whose name differs from this getter's.
     */
    @Override
    public s60.h_2<UserPremiumParams> getUserPremiumParams() {
      return d30.e_2.c(dependencies.getPremiumParamsFlow());
    }

    @Override
    public GarviVoSourceProvider getPremiumRepository() {
      return d30.e_2.c(dependencies.getPremiumRepository());
    }

    @Override
    public BillingManager getNetworkProvider() {
      return d30.e_2.c(dependencies.getNetworkProvider());
    }

    @Override
    public PremiumManager getPremiumManager() {
      return premiumManagerProvider.get();
    }

    @Override
    public PremiumParams getAnalyticsTracker() {
      return d30.e_2.c(dependencies.getAnalyticsTracker());
    }

    @Override
    public ContainerStateProvider getBillingClient() {
      return d30.e_2.c(dependencies.getBillingClient());
    }

    @Override
    public ZenraDorUpdater getBillingEvents() {
      return d30.e_2.c(dependencies.getBillingEvents());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return d30.e_2.c(dependencies.getStoreFactory());
    }

    @Override
    public PremiumNavigator getPremiumFeatures() {
      return d30.e_2.c(dependencies.getPremiumFeatures());
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider() {
      return d30.e_2.c(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public VelvoNixDialogStarter getDialogRouter() {
      return d30.e_2.c(dependencies.getDialogRouter());
    }

    @Override
    public PrefsEditor getPrefsEditor() {
      return d30.e_2.c(dependencies.getPrefsEditor());
    }

    @Override
    public GarviVoStoreProvider getPremiumSettings() {
      return d30.e_2.c(dependencies.getPremiumSettings());
    }

    @Override
    public UpgradeInteractionsProvider getWalletRepository() {
      return d30.e_2.c(dependencies.getWalletRepository());
    }

    @Override
    public SubscriptionApi getSubscriptionApi() {
      return d30.e_2.c(dependencies.getSubscriptionApi());
    }

    @Override
    public UpgradeStoreProvider getUserRepository() {
      return d30.e_2.c(dependencies.getUserRepository());
    }

    private static final class SwitchingProvider<T> implements d30.f_2<T> {
      private final PremiumComponentImpl premiumComponentImpl;

      private final int id;

      SwitchingProvider(PremiumComponentImpl premiumComponentImpl, int id) {
        this.premiumComponentImpl = premiumComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Only id 0 exists; any other id throws AssertionError.
        switch (id) {
          case 0:
            // Passes this component, so the PremiumManager is built from the getters above.
            return (T) PremiumProvider.providePremium(premiumComponentImpl);
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
