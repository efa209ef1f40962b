/*
 * Builds the paywall dependency graph and injects a controller into Paywall2Fragment. The factory
 * checks its three arguments for null and creates one component. The component wires indexed
 * providers whose get() switches on the index to build either the PaywallStore (index 1) or the
 * Paywall2ControllerImpl (index 0). Both are cached per component, so each component yields one
 * store shared with one controller. Every value pulled from PaywallDependencies fails fast with an
 * exception if it is null.
 */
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

public final class PaywallComponent {

  public static PaywallComponent2.Factory createFactory() {
    return new PaywallComponentFactory();
  }

  private static final class PaywallComponentImpl implements PaywallComponent2 {
    /**
     * Lets the providers reach this component's fields; they read them lazily in get(), so the
     * fields must all be set before the first injection.
     */
    private final PaywallComponentImpl self = this;

    private final PaywallDependencies dependencies;

    private final InstanceRegistry paywallHost;

    private final StateHolder paywallConfig;

    dagger.internal.Provider<PaywallStore> serviceProvider;

    dagger.internal.Provider<Paywall2ControllerImpl> viewModelProvider;

    dagger.internal.Provider<Paywall2ControllerImpl> presenterProvider;

    PaywallComponentImpl(PaywallDependencies dependencies, InstanceRegistry paywallHost,
        StateHolder paywallConfig) {
      this.dependencies = dependencies;

      this.paywallHost = paywallHost;

      this.paywallConfig = paywallConfig;

      // Only wires providers; nothing is built until inject calls presenterProvider.get().
      initProviders(dependencies, paywallHost, paywallConfig);
    }

    private void initProviders(PaywallDependencies dependencies, InstanceRegistry paywallHost,
        StateHolder paywallConfig) {
      // DoubleCheck memoizes the first store thread-safely, so every controller built here
      // receives the same PaywallStore.
      serviceProvider = dagger.internal.DoubleCheck.provider(new PaywallScopedProvider<>(self, 1));

      // Left uncached, so each get() builds a new controller; only presenterProvider below adds
      // the caching that inject relies on.
      viewModelProvider = new PaywallScopedProvider<>(self, 0);

      presenterProvider = dagger.internal.DoubleCheck.provider(viewModelProvider);
    }

    @Override
    public void inject(Paywall2Fragment fragment) {
      injectFragment(fragment);
    }

    private Paywall2Fragment injectFragment(Paywall2Fragment fragment) {
      // The first injection creates the controller, and later injections through this component
      // reuse it.
      Paywall2FragmentInjector.injectController(fragment, presenterProvider.get());
      return fragment;
    }

    /**
     * Builds a new PaywallStateMapper on each call; only the controller branch uses it.
     */
    PaywallStateMapper createViewModelDeps() {
      return new PaywallStateMapper(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getRenewAnalytics()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumRepository()));
    }

    /**
     * Passes paywallHost and paywallConfig from the factory call alongside the dependencies;
     * getSourceId is the only value here passed without a null check.
     */
    PremiumStoreHolder createPaywallInteractor() {
      return new PremiumStoreHolder(dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory()), paywallHost, paywallConfig, dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPaywallNavigator()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPaywallAnalytics()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumRepository()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumStateRepository()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPaywallConfigProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getCommonSource()), dependencies.getSourceId(), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumFlagFlow()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPremiumParamsFlow()), dagger.internal.Preconditions.checkNotNullFromComponent(dependencies.getPaywallStateProvider()));
    }

    private static final class PaywallScopedProvider<T> implements dagger.internal.Provider<T> {
      private final PaywallComponentImpl owner;

      private final int index;

      PaywallScopedProvider(PaywallComponentImpl owner, int index) {
        this.owner = owner;
        this.index = index;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (index) {
          case 0: 
          return (T) new Paywall2ControllerImpl(dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getCoroutinesDispatchersProvider()), owner.createViewModelDeps(), owner.serviceProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getPaywallFeatureFlags()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getPaywallStateProvider()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getPaywallRouter()), dagger.internal.Preconditions.checkNotNullFromComponent(owner.dependencies.getPrefsEditor()));

          case 1: 
          return (T) PaywallServiceModule.provide(owner.createPaywallInteractor());

          // Only indexes 0 and 1 are created in initProviders, so any other index is a wiring
          // error.
          default: throw new AssertionError(index);
        }
      }
    }
  }

  private static final class PaywallComponentFactory implements PaywallComponent2.Factory {
    @Override
    public PaywallComponent2 create(PaywallDependencies dependencies,
        InstanceRegistry paywallHost, StateHolder paywallConfig) {
      // Null arguments fail here with an exception, rather than later inside a provider.
      dagger.internal.Preconditions.checkNotNull(dependencies);
      dagger.internal.Preconditions.checkNotNull(paywallHost);
      dagger.internal.Preconditions.checkNotNull(paywallConfig);
      return new PaywallComponentImpl(dependencies, paywallHost, paywallConfig);
    }
  }
}
