/*
 * Builds the object graph behind UpgradeApi for an upgrade screen. The factory null-checks the
 * FragmentHost and activity, and the component wires four DoubleCheck-cached providers through
 * SwitchingProvider, so each binding exists once per component. The Cicerone (id 2) is the root:
 * FlowRouter (id 1) and NavigatorHolder (id 3) both derive from that one cached Cicerone, and
 * UpgradeRouter (id 0) uses the cached FlowRouter. inject fills UpgradeContainerFragment with
 * these values, and the remaining UpgradeApi getters pass through to FragmentHost with null
 * checks.
 */
package galvabex;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingIdsProvider;
import app.billing.BillingManager;

import co.telralio.subscription.common.UserPremiumParams;
import co.telralio.upgrade.ui.container.UpgradeContainerFragment;

import ads.state.AdStateProvider;

import kotlinx.coroutines.flow.Flow;

import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;

import java.util.Collections;
import java.util.Set;

import promo2.PremiumParams;

import resources.ResourceProvider;

import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import app.store.StoreFactory;

import app.billing4.SubscriptionsCallback;

import upgrade.UpgradeRouter;

import upgradeinjection.UpgradeContainerMembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpgradeComponent {
  // Each call returns a new, stateless factory.
  public static UpgradeApi.UpgradeApiFactory factory() {
    return new UpgradeComponentFactory();
  }

  private static final class UpgradeComponentFactory implements UpgradeApi.UpgradeApiFactory {
    @Override
    public UpgradeApi create(FragmentHost dependencies, AppCompatActivity activity) {
      // A null host or activity fails here, before the component exists.
      dagger.internal.Preconditions.checkNotNull(dependencies);
      dagger.internal.Preconditions.checkNotNull(activity);
      return new UpgradeComponentImpl(dependencies, activity);
    }
  }

  private static final class UpgradeComponentImpl implements UpgradeApi {
    private final FragmentHost dependencies;

    private final AppCompatActivity activity;

    /**
     * Handed to each SwitchingProvider and to the binding module, so both can reach this
     * component.
     */
    private final UpgradeComponentImpl upgradeComponentImpl = this;

    /**
     * Assigned in initialize; all four are cached and read lazily through get().
     */
    javax.inject.Provider<Cicerone<FlowRouter>> routerProvider;

    javax.inject.Provider<FlowRouter> bindingsProvider;

    javax.inject.Provider<NavigatorHolder> viewModelProvider;

    javax.inject.Provider<UpgradeRouter> interactorProvider;

    UpgradeComponentImpl(FragmentHost dependenciesParam, AppCompatActivity activityParam) {
      this.dependencies = dependenciesParam;
      this.activity = activityParam;

      initialize(dependenciesParam, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final FragmentHost dependenciesParam,
        final AppCompatActivity activityParam) {
      // Assignment order is free because get() runs only after initialize returns; the ids fix
      // which case builds each value.
      this.routerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<Cicerone<FlowRouter>>(upgradeComponentImpl, 2));
      this.bindingsProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<FlowRouter>(upgradeComponentImpl, 1));
      this.viewModelProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NavigatorHolder>(upgradeComponentImpl, 3));
      this.interactorProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<UpgradeRouter>(upgradeComponentImpl, 0));
    }

    @Override
    public void inject(UpgradeContainerFragment upgradeContainerFragment) {
      injectUpgradeContainerFragment(upgradeContainerFragment);
    }

    private UpgradeContainerFragment injectUpgradeContainerFragment(
        UpgradeContainerFragment instance) {
      // Builds a new BuilderFragmentFactory, with a new binding set, on every injection.
      UpgradeContainerMembersInjector.injectFragmentFactory(instance, storeProvider());
      // The first get() here forces the cached Cicerone into existence, and later providers reuse
      // it.
      UpgradeContainerMembersInjector.injectAnalytics(instance, viewModelProvider.get());
      UpgradeContainerMembersInjector.injectSettings(instance, bindingsProvider.get());
      // Case 0 reads bindingsProvider, which was cached on the line above, so the fragment and its
      // UpgradeRouter share one FlowRouter.
      UpgradeContainerMembersInjector.injectRouter(instance, interactorProvider.get());
      return instance;
    }

    FragmentBuilder<?> binding() {
      // Passes this component as the UpgradeApi, so the builder can call back into the getters
      // below.
      return UpgradeBindingModuleProvider.provideBindings(upgradeComponentImpl);
    }

    Set<FragmentBuilder<?>> setOfBinding() {
      // A one-element set that is rebuilt on each call.
      return Collections.<FragmentBuilder<?>>singleton(binding());
    }

    BuilderFragmentFactory storeProvider() {
      return new BuilderFragmentFactory(setOfBinding());
    }

    @Override
    public UpgradeRouter getRouter() {
      // Returns the same cached UpgradeRouter that inject gives the fragment.
      return interactorProvider.get();
    }

    @Override
    public BillingManager getFeatureConfig() {
      // This getter and the ones below read the host on every call without caching, and throw if
      // it returns null.
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getFeatureConfig());
    }

    @Override
    public BillingIdsProvider getProductProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getProductProvider());
    }

    @Override
    public PremiumParams getPurchaseProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPurchaseProvider());
    }

    @Override
    public SubscriptionsCallback getSubscriptionProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getSubscriptionProvider());
    }

    @Override
    public Flow<UserPremiumParams> getUserPremiumFlow() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getUserPremiumFlow());
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
    }

    @Override
    public Flow<Boolean> getPremiumFlow() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumFlow());
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final UpgradeComponentImpl upgradeComponentImpl;

      private final int id;

      SwitchingProvider(UpgradeComponentImpl upgradeComponentImpl, int id) {
        this.upgradeComponentImpl = upgradeComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // upgrade.UpgradeRouter
          // The feature config is fetched from the host again here instead of through
          // getFeatureConfig(), with the same null check.
          return (T) UpgradeRouterModuleProvider.provideRouter(upgradeComponentImpl.activity, upgradeComponentImpl.bindingsProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(upgradeComponentImpl.dependencies.getFeatureConfig()));

          case 1: // FlowRouter
          // Derived from the cached Cicerone, so every FlowRouter user in this component shares
          // one navigation root.
          return (T) SettingsFactory.createSettings(upgradeComponentImpl.routerProvider.get());

          case 2: // Cicerone<FlowRouter>
          // Needs no inputs; the DoubleCheck wrapper on id 2 makes it the single root for ids 1
          // and 3.
          return (T) SettingsSourceFactory.createSettingsSource();

          case 3: // NavigatorHolder
          // Built from the same Cicerone as case 1, so the navigator holder and the flow router
          // stay paired.
          return (T) AnalyticsFactory.createAnalytics(upgradeComponentImpl.routerProvider.get());

          // Only ids 0 to 3 are assigned in initialize.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
