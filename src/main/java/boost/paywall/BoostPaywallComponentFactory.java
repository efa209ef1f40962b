/*
 * Assembles the boost paywall dialog's objects and fills a dialog fragment with a controller and
 * three factories. The builder null-checks six inputs and creates one component. Lazy providers
 * choose what to build by a numeric id. The store is built at most once per component and fed into
 * the controller, which is cached too, so repeated show calls on one component reuse the same
 * controller. The toast manager and the screen and popup factories are read from the module on
 * each injection. The activity and popup parameters given at creation are kept and passed into the
 * controller and the store.
 */
package boost.paywall;

import androidx.appcompat.app.AppCompatActivity;
import boost.BoostPaywallStore;
import boost.BoostStoreProvider;
import paywall.controller.BoostPaywallController;
import paywall.controller.PaywallController;
import boostinjection.BoostPaywallDialogFragmentInjector;
import boost.paywall2.PaywallStateMapper;
import co.telralio.boost.common.BoostPopupParams;
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import viewmodel.retained.InstanceRegistry;
import app.state3.StateHolder;

public final class BoostPaywallComponentFactory {
  public static PaywallComponent.Factory newBuilder() {
    // Each call returns a new, stateless builder.
    return new Builder();
  }

  private static final class Builder implements PaywallComponent.Factory {
    @Override
    public PaywallComponent create(BoostPaywallDependencies module,
        InstanceRegistry paywallParams, StateHolder dispatchers,
        Function1<? super Boolean, Unit> navigator, AppCompatActivity activity,
        BoostPopupParams popupParams) {
      // All six arguments must be non-null; the first null throws NullPointerException and stops
      // creation.
      Preconditions.checkNotNull(module);
      Preconditions.checkNotNull(paywallParams);
      Preconditions.checkNotNull(dispatchers);
      Preconditions.checkNotNull(navigator);
      Preconditions.checkNotNull(activity);
      Preconditions.checkNotNull(popupParams);
      return new BoostPaywallComponentImpl(module, paywallParams, dispatchers, navigator, activity, popupParams);
    }
  }

  private static final class BoostPaywallComponentImpl implements PaywallComponent {
    /**
     * Self-reference given to each SwitchingProvider so its get can reach module, activity and
     * factory methods.
     */
    private final BoostPaywallComponentImpl boostPaywallComponentImpl = this;

    /**
     * Caching wrapper around presenterProvider; injectFragment reads this one, so the presenter is
     * created once.
     */
    Provider<PaywallController> interactorProvider;

    /**
     * Raw id-0 provider: each direct get builds a new controller.
     */
    Provider<BoostPaywallController> presenterProvider;

    /**
     * Cached store provider; the first get builds the store and later calls return it.
     */
    Provider<BoostPaywallStore> dialogProvider;

    private final BoostPaywallDependencies module;

    private final AppCompatActivity activity;

    private final BoostPopupParams popupParams;

    private final InstanceRegistry paywallParams;

    private final StateHolder dispatchers;

    BoostPaywallComponentImpl(BoostPaywallDependencies moduleArg,
        InstanceRegistry paywallParamsArg, StateHolder dispatchersArg,
        Function1<? super Boolean, Unit> navigatorArg, AppCompatActivity activityArg,
        BoostPopupParams popupParamsArg) {
      this.module = moduleArg;
      this.activity = activityArg;
      this.popupParams = popupParamsArg;
      this.paywallParams = paywallParamsArg;
      this.dispatchers = dispatchersArg;
      initialize(moduleArg, paywallParamsArg, dispatchersArg, navigatorArg, activityArg, popupParamsArg);

    }

    private void initialize(final BoostPaywallDependencies moduleArg,
        final InstanceRegistry paywallParamsArg, final StateHolder dispatchersArg,
        final Function1<? super Boolean, Unit> navigatorArg, final AppCompatActivity activityArg,
        final BoostPopupParams popupParamsArg) {
      // The providers touch component fields only inside get, so any order works as long as both
      // are assigned before the first get.
      this.dialogProvider =     DoubleCheck.provider(new SwitchingProvider<BoostPaywallStore>(boostPaywallComponentImpl, 1)) ;
      // The inner assignment keeps the uncached provider in presenterProvider, and its DoubleCheck
      // wrapper becomes interactorProvider.
      this.interactorProvider =     DoubleCheck.provider((Provider) (this.presenterProvider = new SwitchingProvider<BoostPaywallController>(boostPaywallComponentImpl, 0))) ;
    }

    @Override
    public void show(BoostPaywallDialogFragment fragment) {
      // Returns nothing; the fragment is changed in place by the setters.
      injectFragment(fragment);
    }

    private BoostPaywallDialogFragment injectFragment(BoostPaywallDialogFragment instance) {
      // The presenter is the cached instance, while the three factories below are fetched fresh
      // from the module and null-checked on each call.
      BoostPaywallDialogFragmentInjector.setPresenter(instance, interactorProvider.get());
      BoostPaywallDialogFragmentInjector.setToastManager(instance, Preconditions.checkNotNullFromComponent(module.getToastManager()));
      BoostPaywallDialogFragmentInjector.setScreenFactory(instance, Preconditions.checkNotNullFromComponent(module.getScreenFactory()));
      BoostPaywallDialogFragmentInjector.setPopupFactory(instance, Preconditions.checkNotNullFromComponent(module.getPopupFactory()));
      return instance;
    }

    PaywallStateMapper createStateMapper() {
      // Returns a new mapper per call; here it is used only when building a controller.
      return new PaywallStateMapper(Preconditions.checkNotNullFromComponent(module.getResourcesProvider()));
    }

    BoostStoreProvider createStoreProvider() {
      // Combines the module values with the paywallParams, dispatchers and popupParams captured at
      // creation; every module value is null-checked.
      return new BoostStoreProvider(Preconditions.checkNotNullFromComponent(module.getStoreFactory()), paywallParams, dispatchers, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(module.getNavigator()), Preconditions.checkNotNullFromComponent(module.getRouter()), popupParams, Preconditions.checkNotNullFromComponent(module.observePremium()));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final BoostPaywallComponentImpl boostPaywallComponentImpl;

      private final int id;

      SwitchingProvider(BoostPaywallComponentImpl boostPaywallComponentImpl, int id) {
        this.boostPaywallComponentImpl = boostPaywallComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0:
          // Uses a new mapper, the cached store and the activity captured at creation, so
          // controllers from one component share one store.
          return (T) new BoostPaywallController(Preconditions.checkNotNullFromComponent(boostPaywallComponentImpl.module.getCoroutinesDispatchersProvider()), boostPaywallComponentImpl.createStateMapper(), boostPaywallComponentImpl.dialogProvider.get(), Preconditions.checkNotNullFromComponent(boostPaywallComponentImpl.module.getPreferences()), Preconditions.checkNotNullFromComponent(boostPaywallComponentImpl.module.getAnalytics()), boostPaywallComponentImpl.activity, Preconditions.checkNotNullFromComponent(boostPaywallComponentImpl.module.getNavigator()));

          case 1:
          // Builds a new store provider and turns it into a store; through dialogProvider this
          // runs once per component.
          return (T) ViewModelProvider.provideViewModel(boostPaywallComponentImpl.createStoreProvider());

          // Reached only if a provider was created with an id other than 0 or 1.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
