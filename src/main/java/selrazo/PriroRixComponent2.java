/*
 * Builds the PriroRix component from dependencies and an instance registry. Injecting a
 * PriroRixFragment sets its component provider to the controller made by case 0, cached through
 * routerProvider. That controller takes dispatchers, router, coordinator and prefs from the
 * dependencies, plus the AgeStore from requesterProvider. Case 1 builds the AgeStore once from an
 * AgeStoreProvider that combines the store factory, the instance registry and the dispatchers.
 */
package selrazo;

import age.injection.PriroRixInjector;
import zaldavia.PriroRixControllerImpl;
import app.pelnefen.PelneFenContract;

import co.telralio.prirorix.ui.requester.platform.PriroRixFragment;

import component.ComponentProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import viewmodel.retained.InstanceRegistry;

/**
 * Builds PriroRixComponent instances. Each component owns its own providers, so nothing is
 * shared between two created components.
 */
public final class PriroRixComponent2 {

  public static PriroRixComponent.Factory factory() {
    return new ComponentFactory();
  }

  private static final class ComponentFactory implements PriroRixComponent.Factory {
    @Override
    public PriroRixComponent create(PriroRixDependencies dependencies,
        InstanceRegistry instanceRegistry) {
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(instanceRegistry);
      return new PriroRixComponentImpl(dependencies, instanceRegistry);
    }
  }

  /**
   * Field names are crossed. module holds the PriroRixDependencies and dependencies holds the
   * InstanceRegistry; createRequester relies on that mapping.
   */
  private static final class PriroRixComponentImpl implements PriroRixComponent {
    Provider<PriroRixControllerImpl> presenterProvider;

    Provider<ComponentProvider<PelneFenContract>> routerProvider;

    Provider<app.age.AgeStore> requesterProvider;

    private final InstanceRegistry dependencies;

    private final PriroRixDependencies module;

    private final PriroRixComponentImpl self;

    PriroRixComponentImpl(PriroRixDependencies module, InstanceRegistry dependencies
    ) {
      this.self = this;
      this.module = module;
      this.dependencies = dependencies;
      initialize(module, dependencies);
    }

    static PriroRixDependencies getModule(PriroRixComponentImpl instance) {
      return instance.module;
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PriroRixDependencies module,
        final InstanceRegistry dependencies) {
      // DoubleCheck means the AgeStore is made once per component, and every controller built by
      // case 0 gets that same store.
      this.requesterProvider = DoubleCheck.provider(new SwitchingProvider<app.age.AgeStore>(self, 1));
      // presenterProvider is left unwrapped, so each get() on it runs case 0 again and constructs
      // a new PriroRixControllerImpl.
      this.presenterProvider = new SwitchingProvider<>(self, 0);
      // The raw cast serves the controller as a ComponentProvider provider. Wrapping it caches the
      // first controller, so repeated injections receive the same object.
      this.routerProvider = DoubleCheck.provider((Provider) presenterProvider);
    }

    @Override
    public void inject(PriroRixFragment fragment) {
      injectFragment(fragment);
    }

    private PriroRixFragment injectFragment(PriroRixFragment instance) {
      // Each inject call hands the fragment the same cached controller.
      PriroRixInjector.setComponentProvider(instance, routerProvider.get());
      return instance;
    }

    /**
     * Builds a new AgeStoreProvider on each call. Case 1 is its only caller, and DoubleCheck runs
     * that case once.
     */
    app.age.AgeStoreProvider createRequester() {
      return new app.age.AgeStoreProvider(
      Preconditions.checkNotNullFromComponent(module.getStoreFactory()),
      dependencies, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final PriroRixComponentImpl component;

      SwitchingProvider(PriroRixComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids follow initialize: 0 is the controller and 1 is the AgeStore. Any other id throws
        // AssertionError.
        switch (id) {
          case 0:  {
            return (T) new PriroRixControllerImpl(
            Preconditions.checkNotNullFromComponent(getModule(this.component).getCoroutinesDispatchersProvider()),
            component.requesterProvider.get(),
            Preconditions.checkNotNullFromComponent(getModule(this.component).getRouter()),
            Preconditions.checkNotNullFromComponent(getModule(this.component).getCoordinator()), Preconditions.checkNotNullFromComponent(getModule(this.component).getPrefs()));
          }
          case 1:  {
            return (T) PriroRixProvider.providePriroRix(
            this.component.createRequester());
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }
}
