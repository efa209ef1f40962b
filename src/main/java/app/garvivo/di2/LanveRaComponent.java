/*
 * Dagger component that wires a LanveRaFragment. The factory checks its two inputs and builds the
 * implementation, whose initialize sets up a chain of providers, and inject then hands the
 * fragment its controller. Every object comes from one SwitchingProvider keyed by an int id. The
 * repository, store and contract providers are wrapped in DoubleCheck, so each of them is built
 * once per component. The controller pulls the store, and the store asks lanveRaViewModel for a
 * LanveRaFactory fed by the repository and by external dependencies, each null-checked at the
 * moment it is used.
 */
package app.garvivo.di2;

import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment;

import app.garvivo.GarviVoContract;
import app.usercolor.UserColorRepository;

import app.userlist.mapper.UserStateMapper;

import lanvera.ui.LanveRaControllerImpl;

import nickcolorstore.LanveRaFactory;
import store.NickColorChangerStore;

import injectors.NickColorChangerFragmentInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import component.ComponentProvider;

import viewmodel.retained.InstanceRegistry;

public final class LanveRaComponent {
  /**
   * Callers get the factory here and call create with the dependencies and the registry.
   */
  public static GarviVoComponent.Factory factory() {
    return new LanveRaComponentFactory();
  }

  private static final class LanveRaComponentFactory implements GarviVoComponent.Factory {
    @Override
    public GarviVoComponent create(GarviVoDependencies dependencies,
        InstanceRegistry instanceRegistry) {
      // Null inputs fail here, when the component is created, rather than at first injection.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(instanceRegistry);
      return new LanveRaComponentImpl(dependencies, instanceRegistry);
    }
  }

  private static final class LanveRaComponentImpl implements GarviVoComponent {
    private final GarviVoDependencies garviVoDependencies;

    /**
     * Self-reference handed to each SwitchingProvider so it can reach this component's providers
     * and dependencies.
     */
    private final LanveRaComponentImpl lanveRaComponentImpl = this;

    Provider<LanveRaControllerImpl> lanveRaControllerProvider;

    Provider<NickColorChangerStore> lanveRaStoreProvider;

    Provider<ComponentProvider<GarviVoContract>> garviVoContractProvider;

    Provider<UserColorRepository> userColorRepositoryProvider;

    private final InstanceRegistry instanceRegistry;

    LanveRaComponentImpl(GarviVoDependencies garviVoDependenciesParam,
        InstanceRegistry instanceRegistryParam) {
      this.garviVoDependencies = garviVoDependenciesParam;
      this.instanceRegistry = instanceRegistryParam;
      initialize(garviVoDependenciesParam, instanceRegistryParam);
    }

    /**
     * SwitchingProvider reads the external dependencies through this accessor.
     */
    static GarviVoDependencies getDependencies(LanveRaComponentImpl componentImpl) {
      return componentImpl.garviVoDependencies;
    }

    /**
     * Builds a new LanveRaFactory on each call from three external dependencies plus the scoped
     * repository. Within this class only the store's SwitchingProvider calls it, and that provider
     * is wrapped in DoubleCheck, so it runs once per component.
     */
    LanveRaFactory lanveRaViewModel() {
      return new LanveRaFactory(Preconditions.checkNotNullFromComponent(garviVoDependencies.getStoreFactory()),
          Preconditions.checkNotNullFromComponent(garviVoDependencies.getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(garviVoDependencies.getUserInfoInterop()),
          userColorRepositoryProvider.get());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final GarviVoDependencies garviVoDependenciesParam,
        final InstanceRegistry instanceRegistryParam) {
      // The order is ids 2, 1, 0, then the contract wrapper. The store (id 1) reads
      // userColorRepositoryProvider and the controller (id 0) reads lanveRaStoreProvider,
      // so each provider is assigned after the ones it reads.
      this.userColorRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserColorRepository>(lanveRaComponentImpl, 2));
      this.lanveRaStoreProvider = DoubleCheck.provider(new SwitchingProvider<NickColorChangerStore>(lanveRaComponentImpl, 1));
      // This provider stays unwrapped; garviVoContractProvider is the wrapped one that injection
      // uses.
      this.lanveRaControllerProvider = new SwitchingProvider<LanveRaControllerImpl>(lanveRaComponentImpl, 0);
      // the controller is exposed as the fragment's component provider
      this.garviVoContractProvider = DoubleCheck.provider((Provider) lanveRaControllerProvider);
    }

    private LanveRaFragment injectLanveRaFragment(
        LanveRaFragment instance) {
      // The raw cast in initialize means the type is checked only here. LanveRaControllerImpl
      // must implement ComponentProvider<GarviVoContract>, or this call throws
      // ClassCastException.
      NickColorChangerFragmentInjector.injectComponent(instance, garviVoContractProvider.get());
      return instance;
    }

    @Override
    public void inject(LanveRaFragment fragment) {
      // The returned instance is ignored, because injection mutates the fragment in place.
      injectLanveRaFragment(fragment);
    }

    /**
     * A single class builds every binding; the id passed in initialize selects the branch in
     * get().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final LanveRaComponentImpl lanveRaComponentImpl;

      SwitchingProvider(LanveRaComponentImpl lanveRaComponentImplParam, int id) {
        this.lanveRaComponentImpl = lanveRaComponentImplParam;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // LanveRaControllerImpl
          // Builds the controller from four external dependencies, a new UserStateMapper and the
          // scoped store; resolving the store here may run the store and repository chain on first
          // use.
          return (T) new LanveRaControllerImpl(Preconditions.checkNotNullFromComponent(LanveRaComponentImpl.getDependencies(lanveRaComponentImpl).getCoroutinesDispatchersProvider()), new UserStateMapper(), lanveRaComponentImpl.lanveRaStoreProvider.get(), Preconditions.checkNotNullFromComponent(LanveRaComponentImpl.getDependencies(lanveRaComponentImpl).getNavigator()), Preconditions.checkNotNullFromComponent(LanveRaComponentImpl.getDependencies(lanveRaComponentImpl).getGarviVoFeature()), Preconditions.checkNotNullFromComponent(LanveRaComponentImpl.getDependencies(lanveRaComponentImpl).getAnalyticsLogger()));

          case 1: // NickColorChangerStore
          // The store is converted by the module method from a freshly built LanveRaFactory.
          return (T) GarviVoViewModelProvider.provideViewModel(lanveRaComponentImpl.lanveRaViewModel());

          case 2: // UserColorRepository
          // GarviVoApi comes from the external dependencies and must be non-null, or this throws.
          return (T) GarviVoApiServiceProvider.provideGarviVoApiService(Preconditions.checkNotNullFromComponent(LanveRaComponentImpl.getDependencies(lanveRaComponentImpl).getGarviVoApi()));

          // initialize assigns only ids 0 to 2, so any other id fails fast.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
