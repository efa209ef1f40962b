/*
 * Builds a Component from a Dependencies object. Most getters pass straight through to
 * Dependencies with a non-null check. The AdLoaderProvider is instead created lazily by a
 * switching provider that hands the component itself to SharedStateFactory. DoubleCheck wraps that
 * provider, so the first getAdLoaderProvider call builds the loader and later calls return the
 * same instance. sharedStateProvider stays null until the constructor has run initialize.
 */
package component;

import ads.core.AdCallbacks;
import ads.core.AdLoaderProvider;
import ads.state.AdStateProvider;
import analytics.AnalyticsLogger;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import prefs.store.PreferencesStore;
import com.arkivanov.mvikotlin.core.store.StoreFactory;

public final class StateComponentFactory {
  public static Component.Factory create() {
    return new Component.Factory() {
      @Override
      public Component create(Dependencies dependencies) {
        // A null Dependencies fails here, not later inside a getter.
        Preconditions.checkNotNull(dependencies);
        return new ComponentImpl(dependencies);
      }
    };
  }

  private static final class ComponentImpl implements Component {
    Provider<AdLoaderProvider> sharedStateProvider;

    private final ComponentImpl self = this;

    private final Dependencies module;

    @Override
    public StoreFactory getStoreFactory() {
      // Each pass-through getter throws if Dependencies returns null; nothing is stored, so every
      // call asks Dependencies again.
      return Preconditions.checkNotNullFromComponent(this.module.getStoreFactory());
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider() {
      return Preconditions.checkNotNullFromComponent(this.module.getCoroutinesDispatchersProvider());
    }

    @Override
    public AnalyticsLogger getTrackingProvider() {
      return Preconditions.checkNotNullFromComponent(this.module.getAnalyticsTracker());
    }

    @Override
    public PreferencesStore getCgConfig() {
      return Preconditions.checkNotNullFromComponent(this.module.getCmpDependencies());
    }

    @Override
    public AdCallbacks getPrefsProvider() {
      return Preconditions.checkNotNullFromComponent(this.module.getCmpRouterProvider());
    }

    @Override
    public AdLoaderProvider getAdLoaderProvider() {
      return sharedStateProvider.get();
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
        // Only id 0 is wired; any other id means a wiring error and throws AssertionError.
        if (providerId == 0) {
          return (T)SharedStateFactory.provideSharedState(component);
        } else {
          throw new AssertionError(providerId);
        }
      }
    }

    ComponentImpl(Dependencies module) {
      this.module = module;
      initialize(module);
    }

    private void initialize(final Dependencies  module) {
      // Wrapping in DoubleCheck does not call get, so createCmpFeature first runs on
      // getAdLoaderProvider, after the component is fully built.
      this.sharedStateProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 0));
    }
  }
}
