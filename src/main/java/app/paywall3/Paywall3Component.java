/*
 * Assembles the paywall screen's objects from a dependencies module plus two extra inputs, then
 * hands a controller to a fragment. The builder checks its inputs and creates one component, whose
 * constructor sets up lazy providers that pick what to build by a numeric id. The store is built
 * at most once per component and passed into the controller, which is also cached. As a result,
 * repeated inject calls on one component share one controller and one store. Values taken from the
 * module are fetched and null-checked each time something is built, not kept.
 */
package app.paywall3;

import co.telralio.paywall.ui.paywall3.platform.Paywall3Fragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import paywall.controller2.PaywallController;
import paywall.controller2.PaywallControllerApi;
import paywall.di.PaywallDependencies;
import paywallinjection.Paywall3FragmentInjector;
import premium.ui3.SubscriptionPaywallMapper;
import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;
import viewmodel.retained.InstanceRegistry;
import app.state3.StateHolder;

public final class Paywall3Component {
  public static PaywallComponent.PaywallComponentFactory newBuilder() {
    // Each call returns a new builder; the builder keeps no state between create calls.
    return new Builder();
  }

  private static final class Builder implements PaywallComponent.PaywallComponentFactory {
    @Override
    public PaywallComponent create(PaywallDependencies module,
        InstanceRegistry paywallParams, StateHolder dispatchers) {
      // A null argument throws NullPointerException here, before any component exists.
      Preconditions.checkNotNull(module);
      Preconditions.checkNotNull(paywallParams);
      Preconditions.checkNotNull(dispatchers);
      return new Paywall3ComponentImpl(module, paywallParams, dispatchers);
    }
  }

  private static final class Paywall3ComponentImpl implements PaywallComponent {
    /**
     * Self-reference given to each SwitchingProvider so it can reach the module and the factory
     * methods when get runs.
     */
    private final Paywall3ComponentImpl paywall3ComponentImpl = this;

    /**
     * Caching wrapper around interactorProvider; this is the provider that inject reads.
     */
    Provider<PaywallControllerApi> helperProvider;

    /**
     * Uncached id-0 provider: each direct get builds a new controller.
     */
    Provider<PaywallController> interactorProvider;

    Provider<PaywallStore> repositoryProvider;

    private final PaywallDependencies module;

    private final InstanceRegistry paywallParams;

    private final StateHolder dispatchers;

    Paywall3ComponentImpl(PaywallDependencies moduleArg,
        InstanceRegistry paywallParamsArg, StateHolder dispatchersArg) {
      this.module = moduleArg;
      this.paywallParams = paywallParamsArg;
      this.dispatchers = dispatchersArg;
      initialize(moduleArg, paywallParamsArg, dispatchersArg);

    }

    private void initialize(final PaywallDependencies moduleArg,
        final InstanceRegistry paywallParamsArg, final StateHolder dispatchersArg) {
      // The providers read component fields only inside get, so the only requirement is that both
      // fields are set before the first get. The id-0 controller reads repositoryProvider then.
      this.repositoryProvider =     DoubleCheck.provider(new SwitchingProvider<PaywallStore>(paywall3ComponentImpl, 1)) ;
      // The inner assignment keeps the raw provider in interactorProvider, and the DoubleCheck
      // wrapper becomes helperProvider, which returns one cached controller.
      this.helperProvider =     DoubleCheck.provider((Provider) (this.interactorProvider = new SwitchingProvider<PaywallController>(paywall3ComponentImpl, 0))) ;
    }

    @Override
    public void inject(Paywall3Fragment fragment) {
      injectFragment(fragment);
    }

    private Paywall3Fragment injectFragment(Paywall3Fragment instance) {
      // A second inject on the same component gets the controller created by the first.
      Paywall3FragmentInjector.injectPresenter(instance, helperProvider.get());
      return instance;
    }

    /**
     * Returns a new mapper per call; here it is called only while building a controller.
     */
    SubscriptionPaywallMapper createHelper() {
      return new SubscriptionPaywallMapper(Preconditions.checkNotNullFromComponent(module.getResourcesProvider()), Preconditions.checkNotNullFromComponent(module.getRenewAnalytics()), Preconditions.checkNotNullFromComponent(module.getPremiumRepository()));
    }

    PremiumStoreHolder createRepository() {
      // Passes fourteen arguments, including this component's paywallParams and dispatchers. Each
      // module value is null-checked except getSourceId, which is passed as returned.
      return new PremiumStoreHolder(Preconditions.checkNotNullFromComponent(module.getStoreFactory()), paywallParams, dispatchers, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(module.getPaywallNavigator()), Preconditions.checkNotNullFromComponent(module.getPaywallAnalytics()), Preconditions.checkNotNullFromComponent(module.getPremiumRepository()), Preconditions.checkNotNullFromComponent(module.getPremiumStateRepository()), Preconditions.checkNotNullFromComponent(module.getPaywallConfigProvider()), Preconditions.checkNotNullFromComponent(module.getCommonSource()), module.getSourceId(), Preconditions.checkNotNullFromComponent(module.getPremiumFlagFlow()), Preconditions.checkNotNullFromComponent(module.getPremiumParamsFlow()), Preconditions.checkNotNullFromComponent(module.getPaywallStateProvider()));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final Paywall3ComponentImpl paywall3ComponentImpl;

      private final int id;

      SwitchingProvider(Paywall3ComponentImpl paywall3ComponentImpl, int id) {
        this.paywall3ComponentImpl = paywall3ComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0:
          // Built from a new mapper and the cached store, so every controller from this component
          // shares one store.
          return (T) new PaywallController(Preconditions.checkNotNullFromComponent(paywall3ComponentImpl.module.getCoroutinesDispatchersProvider()), paywall3ComponentImpl.createHelper(), paywall3ComponentImpl.repositoryProvider.get(), Preconditions.checkNotNullFromComponent(paywall3ComponentImpl.module.getPaywallFeatureFlags()), Preconditions.checkNotNullFromComponent(paywall3ComponentImpl.module.getPaywallStateProvider()), Preconditions.checkNotNullFromComponent(paywall3ComponentImpl.module.getPaywallRouter()), Preconditions.checkNotNullFromComponent(paywall3ComponentImpl.module.getPrefsEditor()));

          case 1:
          // Builds a new holder each time this branch runs; through repositoryProvider that
          // happens once per component.
          return (T) Paywall3Provider.provideService(paywall3ComponentImpl.createRepository());

          // Reached only if a provider was given an id other than 0 or 1.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
