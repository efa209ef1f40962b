/*
 * Builds the SynoNix container graph for one activity and Source, and injects four collaborators
 * into SynoNixContainerFragment. Four cached providers form a chain. Index 2 creates the Cicerone,
 * index 1 derives the FlowRouter from it, and index 3 derives the NavigatorHolder from that same
 * Cicerone. Index 0 builds the PremiumNavigator on top of that router. The component also exposes
 * values from SynoNixDependencies through SynoNixComponent getters, and assembles a set of six
 * FragmentBuilders, one of them built from this component itself.
 */
package synonix;

import androidx.appcompat.app.AppCompatActivity;

import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import app.billing.BillingManager;
import app.store.StoreFactory;
import cache.PrefsEditor;
import co.telralio.synonix.Source;
import co.telralio.synonix.ui.container.SynoNixContainerFragment;
import co.telralio.subscription.common.UserPremiumParams;
import kotlinx.coroutines.flow.Flow;
import java.util.Set;
import app.navigation2.NavigatorHolder;
import app.navigation2.Cicerone;
import ej.PremiumNavigator;
import premiuminjection.SynoNixContainerFragmentInjector;
import promo2.PremiumParams;
import resources.ResourceProvider;
import app.navigation2.FlowRouter;

public final class PremiumComponent {

  public static SynoNixComponent.Factory createFactory() {
    return new ComponentFactoryImpl();
  }

  private static final class PremiumComponentImpl implements SynoNixComponent {
    /**
     * Passed to every ScopedProvider so that its get() can read this component's fields and
     * sibling providers.
     */
    private final PremiumComponentImpl self = this;

    private final SynoNixDependencies dependencies;

    private final AppCompatActivity activity;

    private final Source source;

    /**
     * Index 2; because it is cached, the router and the NavigatorHolder are both created from the
     * same Cicerone instance.
     */
    javax.inject.Provider<Cicerone<FlowRouter>> paramsProvider;

    /**
     * Holds index 1, the FlowRouter built from paramsProvider; paymentProvider reads it.
     */
    javax.inject.Provider<FlowRouter> checkoutProvider;

    /**
     * Index 0; requesting it first also creates the router and the Cicerone through the chain.
     */
    javax.inject.Provider<PremiumNavigator> paymentProvider;

    /**
     * Index 3, the NavigatorHolder created from the cached Cicerone.
     */
    javax.inject.Provider<NavigatorHolder> premiumStateProvider;

    PremiumComponentImpl(SynoNixDependencies dependencies, AppCompatActivity activity,
        Source source) {
      this.dependencies = dependencies;

      this.activity = activity;

      this.source = source;

      initProviders(dependencies, activity, source);
    }

    private void initProviders(SynoNixDependencies dependencies, AppCompatActivity activity,
        Source source) {
      // Only wraps providers; the assignment order doesn't matter here, since each ScopedProvider
      // reads its sibling fields lazily in get().
      paramsProvider = dagger.internal.DoubleCheck.provider(new ScopedProvider<>(self, 2));

      checkoutProvider = dagger.internal.DoubleCheck.provider(new ScopedProvider<>(self, 1));

      paymentProvider = dagger.internal.DoubleCheck.provider(new ScopedProvider<>(self, 0));

      premiumStateProvider = dagger.internal.DoubleCheck.provider(new ScopedProvider<>(self, 3));
    }

    @Override
    public void inject(SynoNixContainerFragment fragment) {
      injectFragment(fragment);
    }

    private SynoNixContainerFragment injectFragment(SynoNixContainerFragment fragment) {
      // The listener gets a new BuilderFragmentFactory over a freshly built builder set on every
      // injection, unlike the three cached values after it.
      SynoNixContainerFragmentInjector.setContainerListener(fragment, createBindings());

      // Asking for the NavigatorHolder first creates the Cicerone; the router and navigator below
      // then reuse it.
      SynoNixContainerFragmentInjector.setContainerCallback(fragment, premiumStateProvider.get());

      SynoNixContainerFragmentInjector.setContainerAction(fragment, checkoutProvider.get());

      SynoNixContainerFragmentInjector.setContainerState(fragment, paymentProvider.get());

      return fragment;
    }

    @Override
    public AnalyticsLogger getNavigator() {
      // Like the other dependency getters, this returns the dependencies value unchanged and
      // throws if it is null.
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsLogger());
    }

    @Override
    public BillingManager getSettingsRepository() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getBillingManager());
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public PrefsEditor getPrefsEditor() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPrefsEditor());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
    }

    @Override
    public Source getSource() {
      // Returns the Source given to the factory, which was already checked for null there.
      return source;
    }

    @Override
    public PremiumParams getUserRepository() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumRepository());
    }

    @Override
    public PremiumNavigator getSubscriptionRepository() {
      // Returns the same cached PremiumNavigator that inject sets as the fragment's container
      // state.
      return paymentProvider.get();
    }

    @Override
    public Flow<UserPremiumParams> getUserPremiumParams() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getUserPremiumParams());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
    }

    BuilderFragmentFactory createBindings() {
      return new BuilderFragmentFactory(createBindingSet());
    }

    FragmentBuilder<?> createServiceBinding() {
      return ServiceBindingModule.provide(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getAppLorvoTecContainerFragmentBuilderProvider()));
    }

    /**
     * Uses ConfigBindingModule with the TelmeVia container provider.
     */
    FragmentBuilder<?> createAccountBinding() {
      return ConfigBindingModule.provide(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getTelmeViaContainerFragmentBuilderProvider()));
    }

    /**
     * Uses AccountBindingModule with the SolleRa container provider.
     */
    FragmentBuilder<?> createProfileBinding() {
      return AccountBindingModule.provide(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getSolleRaContainerFragmentBuilderProvider()));
    }

    /**
     * Passes this component, so one of the six builders is made from the component itself.
     */
    FragmentBuilder<?> createSelfBinding() {
      return ProfileBindingModule.provide(this);
    }

    FragmentBuilder<?> createPaywallBinding() {
      return PaywallBindingModule.provide(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getLanveRaContainerFragmentBuilderProvider()));
    }

    FragmentBuilder<?> createUserBinding() {
      return UserBindingModule.provide(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getUpgradeContainerFragmentBuilderProvider()));
    }

    Set<FragmentBuilder<?>> createBindingSet() {
      // Adds the six builders in a fixed order, each newly created on every call; the 6 is only
      // the expected size given to newSetBuilder.
      return dagger.internal.SetBuilder.<FragmentBuilder<?>>newSetBuilder(6).add(createSelfBinding()).add(createServiceBinding()).add(createProfileBinding()).add(createPaywallBinding()).add(createAccountBinding()).add(createUserBinding()).build();
    }

    private static final class ScopedProvider<T> implements javax.inject.Provider<T> {
      private final PremiumComponentImpl owner;

      private final int index;

      ScopedProvider(PremiumComponentImpl owner, int index) {
        this.owner = owner;
        this.index = index;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (index) {
          case 0: 
          // Builds the PremiumNavigator with the cached router from index 1, so requesting index 0
          // may first create the router and the Cicerone. The eight dependency values follow in
          // the order PremiumPresenterModule.provide expects.
          return (T) PremiumPresenterModule.provide(owner.activity, owner.checkoutProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getSynoNixNavigation()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getVelvoNixDialogStarter()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getAppLorvoTecScreenProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getSolleRaScreenProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getLanveRaScreenProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getTelmeViaScreenProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getUpgradeScreenProvider()));

          case 1: 
          // Reads the cached Cicerone, so the router shares it with the NavigatorHolder at index
          // 3.
          return (T) SettingsFactory.createSettings(owner.paramsProvider.get());

          case 2: 
          // Takes no inputs; this is the root of the chain.
          return (T) SettingsSourceFactory.createSettingsSource();

          case 3: 
          return (T) AnalyticsFactory.createAnalytics(owner.paramsProvider.get());

          // Only indexes 0 to 3 are wired in initProviders, so any other index signals a wiring
          // error.
          default: throw new AssertionError(index);
        }
      }
    }
  }

  private static final class ComponentFactoryImpl implements SynoNixComponent.Factory {
    @Override
    public SynoNixComponent create(SynoNixDependencies dependencies, AppCompatActivity activity,
        Source source) {
      // All three arguments are null-checked before the component exists, so its fields are never
      // null.
      dagger.internal.Preconditions.checkNotNull(dependencies);
      dagger.internal.Preconditions.checkNotNull(activity);
      dagger.internal.Preconditions.checkNotNull(source);
      return new PremiumComponentImpl(dependencies, activity, source);
    }
  }
}
