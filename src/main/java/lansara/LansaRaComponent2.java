/*
 * Builds the LansaRa component from a single dependencies object. Most getters forward directly to
 * that object and throw if it returns null. The boost dialog provider, the dialog starter and the
 * repository are made by one id-switched provider and cached by DoubleCheck, so each is created at
 * most once per component. The repository reads its arguments from the same dependencies, while
 * the boost dialog provider receives the component itself.
 */
package lansara;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import coroutines.CoroutinesDispatchersProvider;

import analytics.AnalyticsLogger;

import app.boost.dialog.LansaRaDialogStarter;
import app.boost.dialog.BoostDialogProvider;
import app.boost.dialog.BoostTopUpDialogStarter;

import boost.activation2.LansaRaRepository;
import boost.ui.BoostDialogCallback;

import cache.PrefsEditor;

import co.telralio.toast.ToastShowController;

import coordinator.ActivationCoordinator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.store.StoreFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import resources.ResourceProvider;

import userinfo.UserInfoInterop;

public final class LansaRaComponent2 {

  public static LansaRaComponent.Factory factory() {
    return new ComponentFactory();
  }

  private static final class ComponentFactory implements LansaRaComponent.Factory {
    @Override
    public LansaRaComponent create(LansaRaDependencies dependencies) {
      // Rejects null dependencies when the component is created rather than at the first getter
      // call.
      Preconditions.checkNotNull(dependencies);
      return new LansaRaComponentImpl(dependencies);
    }
  }

  private static final class LansaRaComponentImpl implements LansaRaComponent {
    Provider<BoostDialogProvider> boostCountProvider;

    Provider<LansaRaDialogStarter> dialogStarterProvider;

    Provider<LansaRaRepository> storeProvider;

    private final LansaRaDependencies module;

    /**
     * Same object as this; initialize hands it to each SwitchingProvider so the cases can reach
     * the component.
     */
    private final LansaRaComponentImpl self;

    LansaRaComponentImpl(LansaRaDependencies module) {
      this.self = this;
      this.module = module;
      initialize(module);
    }

    /**
     * Static accessor that lets the nested SwitchingProvider read the dependencies.
     */
    static LansaRaDependencies getModule(LansaRaComponentImpl instance) {
      return instance.module;
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LansaRaDependencies module) {
      // The ids 0, 1 and 2 must match the cases in SwitchingProvider.get. DoubleCheck makes every
      // later get return the instance built on the first call.
      this.boostCountProvider = DoubleCheck.provider(new SwitchingProvider<BoostDialogProvider>(self, 0));
      this.dialogStarterProvider = DoubleCheck.provider(new SwitchingProvider<LansaRaDialogStarter>(self, 1));
      this.storeProvider = DoubleCheck.provider(new SwitchingProvider<LansaRaRepository>(self, 2));
    }

    @Override
    public ToastShowController getToastShowController() {
      // checkNotNullFromComponent throws a NullPointerException when a dependency getter returns
      // null, so a missing binding fails at the call site.
      return Preconditions.checkNotNullFromComponent(module.getToaster());
    }

    @Override
    public ActivationCoordinator<FragmentActivity, ToastShowController, BoostTopUpDialogStarter, Function0<Unit>, ViewGroup, BoostDialogCallback> getActivationCoordinator()
     {
      // The coordinator returned here is the dependencies' getLansaRaViewFactory value.
      return Preconditions.checkNotNullFromComponent(module.getLansaRaViewFactory());
    }

    @Override
    public PrefsEditor getPrefs() {
      return Preconditions.checkNotNullFromComponent(module.getPrefs());
    }

    @Override
    public Function1<AppCompatActivity, BoostTopUpDialogStarter> getTopUpDialogStarterFactory()
     {
      return Preconditions.checkNotNullFromComponent(module.getLansaRaFragmentFactory());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return Preconditions.checkNotNullFromComponent(module.getStoreFactory());
    }

    @Override
    public LansaRaDialogStarter getLansaRaDialogStarter() {
      return dialogStarterProvider.get();
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return Preconditions.checkNotNullFromComponent(module.getResourcesProvider());
    }

    @Override
    public AnalyticsLogger getPopupHolder() {
      // Returns the analytics logger from getAnalyticsProvider.
      return Preconditions.checkNotNullFromComponent(module.getAnalyticsProvider());
    }

    @Override
    public UserInfoInterop getUserInfoInterop() {
      // Returns the dependencies' getFeatureFlags value.
      return Preconditions.checkNotNullFromComponent(module.getFeatureFlags());
    }

    @Override
    public LansaRaRepository getTrackingProvider() {
      // Returns the cached repository built by case 2.
      return storeProvider.get();
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
      return Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider());
    }

    @Override
    public BoostDialogProvider getBoostDialogProvider() {
      return boostCountProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final LansaRaComponentImpl component;

      SwitchingProvider(LansaRaComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id picks the binding; any id without a case throws AssertionError.
        switch (id) {
          case 0:  {
            // Case 0 passes the component itself as LansaRaComponent, so the dialog
            // provider gets the full component interface.
            return (T) BoostCountProvider.provideBoostCount(
            ((LansaRaComponent) this.component));
          }
          case 1:  {
            return (T) BoostDialogStarterProvider.provideDialogStarter();
          }
          case 2:  {
            // Both arguments are read from the dependencies and must be non-null. Because of
            // DoubleCheck, this runs once per component.
            return (T) LansaRaStoreProvider.provideActivationStore(
            Preconditions.checkNotNullFromComponent(getModule(this.component).getLansaRaApi()),
            Preconditions.checkNotNullFromComponent(getModule(this.component).getCoroutinesDispatchersProvider()));
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }
}
