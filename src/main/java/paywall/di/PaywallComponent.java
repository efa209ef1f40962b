package paywall.di;

import app.fragments.ParentFragmentAware;
import app.fragments.Paywall2ControllerImpl;
import app.paywall.PaywallStateMapper;
import app.state3.StateHolder;
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment;
import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;
import paywallinjection.Paywall2FragmentInjector;
import viewmodel.retained.InstanceRegistry;

/**
 * Builds the paywall component from its dependencies, a paywall host registry and a state holder.
 */
public final class PaywallComponent {

  public static PaywallComponent2.Factory createFactory() {
    return new PaywallComponentFactory();
  }

  private static final class PaywallComponentImpl implements PaywallComponent2 {
    private final PaywallComponentImpl self = this;

    private final PaywallDependencies dependencies;

    private final InstanceRegistry paywallHost;

    private final StateHolder paywallConfig;

    /**
     * Index 1 is the PaywallStore built from a new PremiumStoreHolder; the controller at index 0
     * reads it.
     */
    d30.Provider<PaywallStore> serviceProvider;

    /**
     * Index 0 stays unwrapped here: each get on it constructs a new Paywall2ControllerImpl.
     */
    d30.Provider<Paywall2ControllerImpl> viewModelProvider;

    /**
     * Wraps viewModelProvider; injectFragment takes the controller from here, not from
     * viewModelProvider.
     */
    d30.Provider<ParentFragmentAware> presenterProvider;

    PaywallComponentImpl(PaywallDependencies dependencies, InstanceRegistry paywallHost,
        StateHolder paywallConfig) {
      this.dependencies = dependencies;

      this.paywallHost = paywallHost;

      this.paywallConfig = paywallConfig;

      initProviders(dependencies, paywallHost, paywallConfig);
    }

    private void initProviders(PaywallDependencies dependencies, InstanceRegistry paywallHost,
        StateHolder paywallConfig) {
      // Set first because index 0 reads serviceProvider when the controller is built.
      serviceProvider = dagger.internal.DoubleCheck.provider(new PaywallScopedProvider<>(self, 1));

      viewModelProvider = new PaywallScopedProvider<>(self, 0);

      // Wraps the provider assigned just above, so that line must come first.
      presenterProvider = dagger.internal.DoubleCheck.provider(viewModelProvider);
    }

    @Override
    public void inject(Paywall2Fragment fragment) {
      injectFragment(fragment);
    }

    private Paywall2Fragment injectFragment(Paywall2Fragment fragment) {
      Paywall2FragmentInjector.injectController(fragment, presenterProvider.get());
      return fragment;
    }

    /**
     * Creates a new mapper on every call; only index 0 calls it.
     */
    PaywallStateMapper createViewModelDeps() {
      return new PaywallStateMapper(d30.Preconditions.c(dependencies.getResourcesProvider()), d30.Preconditions.c(dependencies.getRenewAnalytics()), d30.Preconditions.c(dependencies.getPremiumRepository()));
    }

    PremiumStoreHolder createPaywallInteractor() {
      // getSourceId is passed as returned, without the Preconditions call that the other
      // dependencies go through.
      return new PremiumStoreHolder(d30.Preconditions.c(dependencies.getStoreFactory()), paywallHost, paywallConfig, d30.Preconditions.c(dependencies.getCoroutinesDispatchersProvider()), d30.Preconditions.c(dependencies.getPaywallNavigator()), d30.Preconditions.c(dependencies.getPaywallAnalytics()), d30.Preconditions.c(dependencies.getPremiumRepository()), d30.Preconditions.c(dependencies.getPremiumStateRepository()), d30.Preconditions.c(dependencies.getPaywallConfigProvider()), d30.Preconditions.c(dependencies.getCommonSource()), dependencies.getSourceId(), d30.Preconditions.c(dependencies.getPremiumFlagFlow()), d30.Preconditions.c(dependencies.getPremiumParamsFlow()), d30.Preconditions.c(dependencies.getPaywallStateProvider()));
    }

    private static final class PaywallScopedProvider<T> implements d30.Provider<T> {
      private final PaywallComponentImpl owner;

      private final int index;

      PaywallScopedProvider(PaywallComponentImpl owner, int index) {
        this.owner = owner;
        this.index = index;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Index 0 depends on index 1 through serviceProvider; index 1 depends on nothing in this
        // switch.
        switch (index) {
          case 0: 
          return (T) new Paywall2ControllerImpl(d30.Preconditions.c(owner.dependencies.getCoroutinesDispatchersProvider()), owner.createViewModelDeps(), owner.serviceProvider.get(), d30.Preconditions.c(owner.dependencies.getPaywallFeatureFlags()), d30.Preconditions.c(owner.dependencies.getPaywallStateProvider()), d30.Preconditions.c(owner.dependencies.getPaywallRouter()), d30.Preconditions.c(owner.dependencies.getPrefsEditor()));

          case 1: 
          return (T) PaywallServiceModule.provide(owner.createPaywallInteractor());

          default: throw new AssertionError(index);
        }
      }
    }
  }

  /**
   * Runs the same Preconditions call on all three arguments, then builds the component.
   */
  private static final class PaywallComponentFactory implements PaywallComponent2.Factory {
    @Override
    public PaywallComponent2 create(PaywallDependencies dependencies,
        InstanceRegistry paywallHost, StateHolder paywallConfig) {
      d30.Preconditions.a(dependencies);
      d30.Preconditions.a(paywallHost);
      d30.Preconditions.a(paywallConfig);
      return new PaywallComponentImpl(dependencies, paywallHost, paywallConfig);
    }
  }
}
