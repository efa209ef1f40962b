/*
 * Builds a SettingsComponent from a SettingsDependencies object: builder() hands out a factory
 * whose create() rejects null dependencies and wraps them in the component implementation. Most
 * getters forward to those dependencies and fail on a null result. getGalleryDialogs() instead
 * reads a cached provider, which asks ActivityPresenterFactory to build the value from the
 * component itself, once, on first request.
 */
package activity.di;

import androidx.appcompat.app.AppCompatActivity;

import app.status.StatusFlowProvider;
import app.status.StatusReporter;
import app.store.StoreFactory;
import coroutines.CoroutinesDispatchersProvider;
import dagger.internal.Preconditions;
import kotlin.jvm.functions.Function1;
import resources.ResourceProvider;

public final class ActivityComponentFactory {
  /**
   * Each call returns a new stateless factory, and each create() call yields a separate component
   * with its own cached gallery value.
   */
  public static SettingsComponent.Factory builder() {
    return new ActivityComponentBuilder();
  }

  private static final class ActivityComponentBuilder implements SettingsComponent.Factory {
    @Override
    public SettingsComponent create(SettingsDependencies dependencies) {
      // The same dependencies object backs every getter below except getGalleryDialogs().
      Preconditions.checkNotNull(dependencies);
      return new ActivityComponentImpl(dependencies);
    }
  }

  private static final class ActivityComponentImpl implements SettingsComponent {
    /**
     * Self reference handed to SwitchingProvider so the provider can build its value from this
     * component.
     */
    private final ActivityComponentImpl componentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the first get() builds the value and every later call, from any
     * thread, returns that same instance.
     */
    javax.inject.Provider<StatusFlowProvider> statusFlowProvider;

    private final SettingsDependencies dependencies;

    ActivityComponentImpl(SettingsDependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);

    }

    private void initialize(final SettingsDependencies dependenciesParam) {
      // Id 0 selects the ActivityPresenterFactory branch in SwitchingProvider.get(), which
      // receives this component as its SettingsComponent argument.
      this.statusFlowProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<StatusFlowProvider>(componentImpl, 0));
    }

    @Override
    public StatusFlowProvider getGalleryDialogs() {
      return statusFlowProvider.get();
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
      // checkNotNullFromComponent throws rather than passing on a null from the dependencies; the
      // getters below behave the same way.
      return Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
    }

    @Override
    public Function1<AppCompatActivity, StatusReporter> getScreenFactory() {
      return Preconditions.checkNotNullFromComponent(dependencies.screenFactory());
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final ActivityComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(ActivityComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is created here; any other id ends in an AssertionError.
        switch (id) {
          case 0:
          return (T) ActivityPresenterFactory.provideActivityPresenter(componentImpl);

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
