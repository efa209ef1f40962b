/*
 * Wires the consent container's objects for one CmpContainerFragment. The factory from newBuilder
 * checks its arguments and builds CmpComponentImpl, which stores the parent dependencies, instance
 * keeper, flag and fragment and then fills eight memoized providers, each a SwitchingProvider that
 * builds one binding by id. Nothing is built until attach or a get() call asks for it. The
 * providers share this component's state: for example, the router holder is created once and given
 * to two other bindings.
 */
package app.cmp.container;

import android.app.Activity;
import android.content.Context;

import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import app.cmp.inject.CmpContainerFragmentInjector;
import app.consent.ConsentController;
import app.consent3.CmpRepository;
import consent4.ConsentFlow;
import consent4.ConsentFlowFactory;
import consent5.ConsentStateWriter;
import consent5.GppConsentReader;
import consent5.TcfConsentReader;
import consent5.UsPrivacyReader;
import app.fragment.FragmentRemover;
import app.state3.StateHolder;
import co.telralio.cmp.impl.ui.container.CmpContainerFragment;
import app.navigation2.Cicerone;
import app.navigation2.FlowRouter;
import app.navigation2.NavigatorHolder;
import com.arkivanov.essenty.instancekeeper.InstanceKeeper;

public final class CmpComponentFactory {
  public static CmpContainerComponent.Factory newBuilder() {
    return new Builder();
  }

  private static final class Builder implements CmpContainerComponent.Factory {
    @Override
    public CmpContainerComponent create(CmpDependencies parentComponent,
        StateHolder stateProvider, InstanceKeeper dataComponent,
        CmpContainerFragment cmpFragment, boolean tcf) {
      // Each argument is rejected with NullPointerException when null; tcf reaches the component
      // as the Boolean it later passes to ConsentFlowFactory.
      dagger.internal.Preconditions.checkNotNull(parentComponent);
      dagger.internal.Preconditions.checkNotNull(stateProvider);
      dagger.internal.Preconditions.checkNotNull(dataComponent);
      dagger.internal.Preconditions.checkNotNull(cmpFragment);
      dagger.internal.Preconditions.checkNotNull(tcf);
      return new CmpComponentImpl(parentComponent, stateProvider, dataComponent, cmpFragment, tcf);
    }
  }

  private static final class CmpComponentImpl implements CmpContainerComponent {
    /**
     * Assigned during field initialization, before the constructor body runs, so initialize can
     * hand this same instance to every SwitchingProvider.
     */
    private final CmpComponentImpl cmpComponentImpl = this;

    dagger.internal.Provider<BuilderFragmentFactory> provideBuilderFragmentFactoryProvider;

    dagger.internal.Provider<NavigatorHolder> provideNavigatorHolderProvider;

    dagger.internal.Provider<Cicerone<FlowRouter>> provideRouterHolderProvider;

    dagger.internal.Provider<FlowRouter> provideRouterProvider;

    dagger.internal.Provider<FragmentRemover> provideFragmentRemoverProvider;

    dagger.internal.Provider<Context> provideContextProvider;

    dagger.internal.Provider<Activity> provideActivityProvider;

    dagger.internal.Provider<ConsentFlow> provideConsentFlowProvider;

    private final CmpDependencies parentComponent;

    private final InstanceKeeper dataComponent;

    // 构建ConsentFlowFactory对象需要用到enabled
    private final Boolean enabled;

    private final CmpContainerFragment fragment;

    CmpComponentImpl(CmpDependencies parentComponentParam, StateHolder stateProviderParam,
        InstanceKeeper dataComponentParam, CmpContainerFragment fragmentParam,
        Boolean enabledParam) {
      fragment = fragmentParam;
      parentComponent = parentComponentParam;
      dataComponent = dataComponentParam;
      enabled = enabledParam;
      initialize(parentComponentParam, stateProviderParam, dataComponentParam, fragmentParam,
          enabledParam);
    }

    /**
     * Builds a new ConsentFlowFactory on each call from the parent's store factory, a
     * CmpRepository, the instance keeper, the enabled flag and three config-based readers. Only
     * SwitchingProvider case 5 calls it, and DoubleCheck keeps that result, so one factory is made
     * per component.
     */
    ConsentFlowFactory createStore() {
      return new ConsentFlowFactory(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getStoreFactory()),
          createDataSource(), dataComponent, enabled, createEventSender(), createTracker(),
          createRepository());
    }

    /**
     * Reads the memoized Context and Activity, so both are derived from the fragment on first use
     * and the Activity is the same one the ConsentController receives.
     */
    CmpRepository createDataSource() {
      return new CmpRepository(provideContextProvider.get(), provideActivityProvider.get());
    }

    /**
     * This reader, the two below and the writer each get the parent's getCgConfig value,
     * null-checked, and are new instances on every call.
     */
    TcfConsentReader createEventSender() {
      return new TcfConsentReader(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getCgConfig()));
    }

    UsPrivacyReader createTracker() {
      return new UsPrivacyReader(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getCgConfig()));
    }

    ConsentStateWriter createConfig() {
      return new ConsentStateWriter(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getCgConfig()));
    }

    GppConsentReader createRepository() {
      return new GppConsentReader(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getCgConfig()));
    }

    static CmpContainerFragment getFragment(CmpComponentImpl instance) {
      return instance.fragment;
    }

    private void initialize(final CmpDependencies parentComponentParam,
        final StateHolder stateProviderParam, final InstanceKeeper dataComponentParam,
        final CmpContainerFragment fragmentParam, final Boolean enabledParam) {
      // DoubleCheck.provider wraps each SwitchingProvider so its binding is created at most once
      // and then reused, with locking for concurrent callers. The assignment order is not a
      // dependency order: providers read sibling fields only inside get(), after all eight are
      // set.
      this.provideBuilderFragmentFactoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 0));
      this.provideRouterHolderProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 2));
      this.provideNavigatorHolderProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 1));
      this.provideRouterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 3));
      this.provideFragmentRemoverProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 4));
      this.provideContextProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 6));
      this.provideActivityProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 7));
      this.provideConsentFlowProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(cmpComponentImpl, 5));
    }

    /**
     * The four provider-backed values are reused across calls, while createController builds a new
     * ConsentController each time.
     */
    private CmpContainerFragment injectFragment(CmpContainerFragment instance) {
      CmpContainerFragmentInjector.injectBuilderFragmentFactory(instance, this.provideBuilderFragmentFactoryProvider.get());
      CmpContainerFragmentInjector.injectNavigatorHolder(instance, this.provideNavigatorHolderProvider.get());
      CmpContainerFragmentInjector.injectRouter(instance, this.provideRouterProvider.get());
      CmpContainerFragmentInjector.injectFragmentRemover(instance, this.provideFragmentRemoverProvider.get());
      CmpContainerFragmentInjector.injectConsentController(instance, createController());
      return instance;
    }

    /**
     * Combines the parent's dispatchers, prefs and tracking providers, each rejected with
     * NullPointerException if null, with the shared ConsentFlow, FragmentRemover and Activity and
     * a new ConsentStateWriter; the first ConsentFlow request here runs createStore.
     */
    ConsentController createController() {
      return new ConsentController(dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getCoroutinesDispatchersProvider()),
              this.provideConsentFlowProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getPrefsProvider()),
              dagger.internal.Preconditions.checkNotNullFromComponent(parentComponent.getTrackingProvider()),
              createConfig(), this.provideFragmentRemoverProvider.get(), this.provideActivityProvider.get());
    }

    @Override
    public void attach(CmpContainerFragment fragmentParam) {
      injectFragment(fragmentParam);
    }

    /**
     * Ids must match those used in initialize: a mismatch hands a wrong type to a field, and the
     * unchecked cast lets that surface only where the value is used.
     */
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final CmpComponentImpl cmpComponentImpl;

      private final int id;

      SwitchingProvider(CmpComponentImpl cmpComponentImpl, int id) {
        this.cmpComponentImpl = cmpComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Creates the binding selected by id
        switch (id) {
          case 0:
            return (T) BuilderFragmentFactoryProvider.provideBuilderFragmentFactory();
          case 1:
            // Cases 1 and 3 both read the memoized router holder, so
            // AnalyticsFactory.createAnalytics and SettingsFactory.createSettings receive the same
            // Cicerone instance.
            return (T) AnalyticsFactory.createAnalytics(cmpComponentImpl.provideRouterHolderProvider.get());
          case 2:
            return (T) SettingsSourceFactory.createSettingsSource();
          case 3:
            return (T) SettingsFactory.createSettings(cmpComponentImpl.provideRouterHolderProvider.get());
          case 4:
            return (T) FragmentRemoverProvider.provideFragmentRemover(CmpComponentImpl.getFragment(cmpComponentImpl));
          case 5:
            // createStore itself pulls the Context and Activity providers, so the first
            // ConsentFlow request also creates those.
            return (T) ConsentFlowProvider.provideConsentFlow(cmpComponentImpl.createStore());
          case 6:
            return (T) ContextProvider.provideContext(CmpComponentImpl.getFragment(cmpComponentImpl));
          case 7:
            return (T) ActivityProvider.provideActivity(CmpComponentImpl.getFragment(cmpComponentImpl));
          // Any id other than 0 to 7 raises AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
