/*
 * Builds an InterstitialBackFillComponent from four required inputs and uses it to fill an
 * InterstitialBackFillFragment. Five DoubleCheck-wrapped switching providers each create one
 * instance on first use and then share it: the analytics service, the repository, the
 * BackFillStore, the URL opener and the controller. Asking for the controller pulls in the others
 * as a chain. The controller needs the store, the analytics service and the opener. The store is
 * built from a BackFillStoreFactory that needs the repository, and the repository needs the
 * analytics service. inject hands the cached controller and the feature argument to the fragment,
 * so every fragment injected by one component shares one controller.
 */
package interstitial2;

import ads.analytics.AdAnalytics;
import ad.interstitial.AdViewContract;
import android.app.Activity;
import interstitial.backfill.BackFillStore;
import interstitial.backfill.BackFillStoreFactory;
import interstitial.backfill.InterstitialRepository;
import backfillui.InterstitialBackFillFragmentInjector;
import co.telralio.interstitial.back.fill.ui.platform.InterstitialBackFillFragment;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.links.UrlOpener;
import component.ComponentProvider;
import viewmodel.retained.InstanceRegistry;
import app.state3.StateHolder;
import ui.InterstitialBackFillControllerImpl;

public final class InterstitialComponentFactory {
  public static InterstitialBackFillComponent.Factory create() {
    return new InterstitialBackFillComponent.Factory() {
      @Override
      public InterstitialBackFillComponent create(InterstitialBackFillDependencies module,
          InstanceRegistry dependencies, StateHolder navigation,
          Activity activity) {
        // All four inputs are checked here, so a missing activity or registry fails at creation
        // rather than on the first injection.
        Preconditions.checkNotNull(module);
        Preconditions.checkNotNull(dependencies);
        Preconditions.checkNotNull(navigation);
        Preconditions.checkNotNull(activity);
        return new ComponentImpl(module, dependencies, navigation, activity);
      }
    };
  }

  private static final class ComponentImpl implements InterstitialBackFillComponent {
    Provider<AdAnalytics> serviceProvider;

    Provider<InterstitialRepository> helperProvider;

    Provider<BackFillStore> helperProvider2;

    Provider<UrlOpener> routerProvider;

    Provider<InterstitialBackFillControllerImpl> helperProvider3;

    Provider<InterstitialBackFillControllerImpl> fragmentProvider;

    private final ComponentImpl self = this;

    private final InterstitialBackFillDependencies module;

    private final InstanceRegistry dependencies;

    private final StateHolder navigation;

    private final Activity activity;

    @Override
    public void inject(InterstitialBackFillFragment feature) {
      injectFragment(feature);
    }

    /**
     * A new BackFillStoreFactory is made on each call. It is called only from provider 1, which
     * DoubleCheck runs once, and it reuses the single cached repository.
     */
    BackFillStoreFactory createRepository() {
      return new BackFillStoreFactory(Preconditions.checkNotNullFromComponent(module.getStoreFactory()), dependencies, navigation, Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(module.getFeatureArgument()), helperProvider.get());
    }

    private InterstitialBackFillFragment injectFragment(
        InterstitialBackFillFragment instance) {
      // The controller comes from the cached provider, so repeated injections receive the same
      // instance; the feature argument is fetched from the dependencies each time.
      InterstitialBackFillFragmentInjector.injectProvider(instance, fragmentProvider.get());
      InterstitialBackFillFragmentInjector.injectConfig(instance, Preconditions.checkNotNullFromComponent(module.getFeatureArgument()));
      return instance;
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ComponentImpl component;

      private final int providerId;

      SwitchingProvider(ComponentImpl component, int providerId) {
                this.component = component;
                this.providerId = providerId;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each id maps to one binding and matches the id given in initialize; an unknown id throws
        // AssertionError.
        switch (providerId) {
          case 0:  {
            // Reads the other provider fields at call time, so they must already be assigned;
            // initialize sets all of them before any get can run.
            return  (T) new InterstitialBackFillControllerImpl(Preconditions.checkNotNullFromComponent(component.module.getCoroutinesDispatchersProvider()), component.helperProvider2.get(), component.serviceProvider.get(), component.routerProvider.get(), Preconditions.checkNotNullFromComponent(component.module.getFeatureProvider()));
          }

          case 1: {
            return  (T) HelperFactory.provideHelper(component.createRepository());
          }

          case 2: {
            return  (T) StateHolderFactory.provideStateHolder(component.activity, component.serviceProvider.get(), Preconditions.checkNotNullFromComponent(component.module.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(component.module.getFeatureArgument()));
          }

          case 3: {
            return  (T) ServiceFactory.provideService(Preconditions.checkNotNullFromComponent(component.module.getAnalyticsTracker()));
          }

          case 4: {
            return  (T) RouterFactory.provideRouter(component.activity);
          }

          default:  {
            throw new AssertionError(providerId);
          }
        }
      }
    }

    ComponentImpl(InterstitialBackFillDependencies module, InstanceRegistry dependencies,
        StateHolder navigation, Activity activity) {
                this.module = module;
                this.dependencies = dependencies;
                this.navigation = navigation;
                this.activity = activity;
                initialize(module, dependencies, navigation, activity);
    }

    private void initialize(final InterstitialBackFillDependencies  module,
        final InstanceRegistry  dependencies, final StateHolder  navigation,
        final Activity  activity) {
      // Assignment order here does not matter, because wrapping calls no get; values are first
      // produced when inject runs.
      this.serviceProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 3));
      this.helperProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 2));
      this.helperProvider2 = DoubleCheck.provider(new SwitchingProvider<>(self, 1));
      this.routerProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 4));
      // helperProvider3 holds the raw provider for id 0, and fragmentProvider wraps that same
      // provider in DoubleCheck so injection reuses one controller.
      this.fragmentProvider = DoubleCheck.provider(this.helperProvider3 = new SwitchingProvider<>(self, 0));
    }
  }
}
