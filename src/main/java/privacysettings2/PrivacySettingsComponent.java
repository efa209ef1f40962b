/*
 * Builds the privacy settings graph and injects SettingsPrivacyFragment. create checks its three
 * arguments and keeps them. The store is memoized per graph, and the screen controller is cached
 * through a DoubleCheck that wraps the raw id 0 provider, so every inject into one graph gets the
 * same controller. Building the controller pulls the memoized store, which is made from a new
 * SettingsScreenStoreProvider holding the state holder and the instance registry.
 */
package privacysettings2;

import app.settings.privacy.SettingsPrivacyScreenController;
import app.settings.privacy.SettingsPrivacyScreenControllerImpl;

import app.state3.StateHolder;

import co.telralio.settings.impl.ui.privacy.platform.SettingsPrivacyFragment;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import settingsprivacy.SettingsPrivacyFragmentInjector;

import settingsscreen.store.SettingsScreenStore;
import settingsscreen.store.SettingsScreenStoreProvider;

import viewmodel.retained.InstanceRegistry;

import torvenia.presentation.GroupStateMapper;

public final class PrivacySettingsComponent {
  public static SettingsPrivacyComponent.Factory factory() {
    return new PrivacySettingsComponentFactory();
  }

  private static final class PrivacySettingsComponentImpl implements SettingsPrivacyComponent {
    private final PrivacySettingsComponentImpl component = this;

    /**
     * This provider is not memoized, so each direct get would build a new controller; the shown
     * code reads it only through useCaseProvider.
     */
    private Provider<SettingsPrivacyScreenControllerImpl> presenterProvider;

    private Provider<SettingsPrivacyScreenController> useCaseProvider;

    private Provider<SettingsScreenStore> repositoryProvider;

    private SettingsPrivacyDependencies dependencies;

    private StateHolder stateHolder;

    private InstanceRegistry instanceRegistry;

    private PrivacySettingsComponentImpl(SettingsPrivacyDependencies _dependencies,
        InstanceRegistry _instanceRegistry, StateHolder _stateHolder) {

      initialize(_dependencies, _instanceRegistry, _stateHolder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsPrivacyDependencies _dependencies,
        final InstanceRegistry _instanceRegistry, final StateHolder _stateHolder) {
      this.dependencies = _dependencies;
      this.stateHolder = _stateHolder;
      this.instanceRegistry = _instanceRegistry;


      // Memoized, so the controller and any other reader share one store per graph.
      this.repositoryProvider = dagger.internal.DoubleCheck.provider(new PrivacySwitchingProvider<SettingsScreenStore>(component, 1));


      this.presenterProvider = new PrivacySwitchingProvider<SettingsPrivacyScreenControllerImpl>(component, 0);


      // The raw cast lets the implementation provider serve the interface type. DoubleCheck caches
      // the first controller it builds.
      this.useCaseProvider = dagger.internal.DoubleCheck.provider((Provider) presenterProvider);
    }

    @Override
    public void inject(SettingsPrivacyFragment fragment) {
      injectFragment(fragment);
    }

    private SettingsPrivacyFragment injectFragment(
        SettingsPrivacyFragment fragment) {
      // On the first injection, reading useCaseProvider triggers construction of both the
      // controller and the store.
      SettingsPrivacyFragmentInjector.setRouter(fragment, useCaseProvider.get());
      // The dialog factory is fetched from the dependencies on each inject, and a null result
      // throws a NullPointerException.
      SettingsPrivacyFragmentInjector.setDialogFactory(fragment, Preconditions.checkNotNullFromComponent(dependencies.getDialogFactory()));
      return fragment;
    }

    private SettingsScreenStoreProvider createRepository() {
      // Builds a new store provider each call. It is called only from id 1, which is memoized, so
      // it runs at most once per graph.
      return new SettingsScreenStoreProvider(Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory()), Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider()), stateHolder, instanceRegistry);
    }

    private GroupStateMapper createPresenterData() {
      // A new mapper is made each time the controller is built, which is once per graph because
      // the controller is cached.
      return new GroupStateMapper(Preconditions.checkNotNullFromComponent(dependencies.getResourcesProvider()));
    }

    private static final class PrivacySwitchingProvider<T> implements Provider<T> {
      private final PrivacySettingsComponentImpl component;

      private final int id;

      private PrivacySwitchingProvider(PrivacySettingsComponentImpl _component, int _id) {
        this.component = _component;
        this.id = _id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // The controller receives the shared store, dispatchers read fresh from the
            // dependencies, and a new mapper.
            return (T) new SettingsPrivacyScreenControllerImpl(component.repositoryProvider.get(), Preconditions.checkNotNullFromComponent(component.dependencies.getCoroutinesDispatchersProvider()), component.createPresenterData());
          case 1:
            return (T) PrivacyPresenterProvider.provide(component.createRepository());
          default:
            // Unknown ids fail fast, with the id as the error message.
            throw new AssertionError(id);
        }
      }
    }
  }

  private static final class PrivacySettingsComponentFactory implements SettingsPrivacyComponent.Factory {
    @Override
    public SettingsPrivacyComponent create(SettingsPrivacyDependencies dependencies, InstanceRegistry instanceRegistry,
        StateHolder stateHolder) {
      // Each argument goes through Preconditions.a before the graph is built.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(instanceRegistry);
      Preconditions.checkNotNull(stateHolder);
      // The checks run in argument order, so a null dependencies object is reported before a null
      // registry or state holder.
      return new PrivacySettingsComponentImpl(dependencies, instanceRegistry, stateHolder);
    }
  }
}
