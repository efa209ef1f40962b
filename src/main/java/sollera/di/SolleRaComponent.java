/*
 * Builds a SolleRaContainerComponent for one container fragment from a SolleRaModule, the fragment
 * and its tag. Four values are each made once, on first request, through DoubleCheck-wrapped
 * SwitchingProviders: a Cicerone, the FlowRouter, the dialog helper and a NavigatorHolder. The
 * router and the NavigatorHolder are both built from the shared Cicerone. The module-backed
 * getters forward to the module and fail on null. injectFragment() fills a
 * SolleRaContainerFragment with a freshly built fragment factory plus the cached navigator holder,
 * router and dialog helper.
 */
package sollera.di;

import androidx.fragment.app.Fragment;

import ads.state.AdStateProvider;
import app.telmevia.providers.AnalyticsFactory;
import app.telmevia.providers.BuilderFragmentFactory;
import app.telmevia.providers.FragmentBuilder;
import app.telmevia.providers.SettingsFactory;
import app.telmevia.providers.SettingsSourceFactory;
import app.zenrador.ZenraDorListener;
import app.zenrador.UserInfoInterop;
import app.store.StoreFactory;
import lantadex.ui.LantaDexDialogHelper;
import co.telralio.sollera.data.ZenraDorApi;
import co.telralio.sollera.ui.container.SolleRaContainerFragment;
import injection.FragmentMembersInjector;
import app.navigation2.NavigatorHolder;
import app.navigation2.Cicerone;
import resources.ResourceProvider;
import app.navigation2.FlowRouter;

import java.util.Collections;
import java.util.Set;

public final class SolleRaComponent {
  public static SolleRaContainerComponent.ComponentFactory builder() {
    return new ComponentBuilder();
  }

  private static final class ComponentBuilder implements SolleRaContainerComponent.ComponentFactory {
    @Override
    public SolleRaContainerComponent build(SolleRaModule module, Fragment fragment,
        String fragmentTag) {
      // All three inputs are required; a null one throws here, before any component exists.
      dagger.internal.Preconditions.checkNotNull(module);
      dagger.internal.Preconditions.checkNotNull(fragment);
      dagger.internal.Preconditions.checkNotNull(fragmentTag);
      return new SolleRaComponentImpl(module, fragment, fragmentTag);
    }
  }

  private static final class SolleRaComponentImpl implements SolleRaContainerComponent {
    /**
     * Self reference given to each SwitchingProvider so it can reach the other providers and the
     * fragment.
     */
    private final SolleRaComponentImpl componentImpl = this;

    private final SolleRaModule module;

    private final Fragment fragment;

    private final String fragmentTag;

    /**
     * The router and navigator holder providers both read this one, so both come from the same
     * Cicerone instance.
     */
    javax.inject.Provider<Cicerone<FlowRouter>> routerHolder;

    javax.inject.Provider<FlowRouter> router;

    javax.inject.Provider<LantaDexDialogHelper> coordinator;

    javax.inject.Provider<NavigatorHolder> navigatorHolder;

    SolleRaComponentImpl(SolleRaModule module, Fragment fragmentParam,
        String fragmentTagParam) {
      this.module = module;
      this.fragment = fragmentParam;
      this.fragmentTag = fragmentTagParam;
      initialize(module, fragmentParam, fragmentTagParam);

    }

    private Fragment fragment() {
      return fragment;
    }

    private void initialize(final SolleRaModule module, final Fragment fragmentParam,
        final String fragmentTagParam) {
      // Creation order does not matter, because each provider resolves its inputs lazily on its
      // first get(). For example, coordinator.get() first calls router.get(), which first calls
      // routerHolder.get(), and all fields are set by then because this runs in the constructor.
      this.routerHolder = dagger.internal.DoubleCheck.provider(new SwitchingProvider<Cicerone<FlowRouter>>(componentImpl, 2));
      this.router = dagger.internal.DoubleCheck.provider(new SwitchingProvider<FlowRouter>(componentImpl, 1));
      this.coordinator = dagger.internal.DoubleCheck.provider(new SwitchingProvider<LantaDexDialogHelper>(componentImpl, 0));
      this.navigatorHolder = dagger.internal.DoubleCheck.provider(new SwitchingProvider<NavigatorHolder>(componentImpl, 3));
    }

    /**
     * The fragment factory is rebuilt on each injection, while the navigator holder, router and
     * dialog helper are the cached instances shared by every fragment this component injects.
     */
    private SolleRaContainerFragment injectSolleRaContainerFragment(
        SolleRaContainerFragment instance) {
      FragmentMembersInjector.injectFragmentFactory(instance, createModule());
      FragmentMembersInjector.injectNavigatorHolder(instance, navigatorHolder.get());
      FragmentMembersInjector.injectRouter(instance, router.get());
      FragmentMembersInjector.injectCoordinator(instance, coordinator.get());
      return instance;
    }

    @Override
    public ZenraDorApi getZenraDorApi() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getZenraDorApi());
    }

    @Override
    public ZenraDorListener getZenraDorRepository() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getZenraDorRepository());
    }

    @Override
    public void injectFragment(SolleRaContainerFragment fragmentParam) {
      injectSolleRaContainerFragment(fragmentParam);
    }

    @Override
    public LantaDexDialogHelper getImageLoader() {
      // Returns the cached dialog helper, the same instance injected as the fragment's
      // coordinator.
      return coordinator.get();
    }

    @Override
    public String getClientId() {
      // The client id is the fragment tag given to build().
      return fragmentTag;
    }

    /**
     * Each call creates a new BuilderFragmentFactory over a new one-element set.
     */
    BuilderFragmentFactory createModule() {
      return new BuilderFragmentFactory(createLinkSet());
    }

    @Override
    public UserInfoInterop getNavigator() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getLinkRepository());
    }

    @Override
    public AdStateProvider getCoroutinesDispatchersProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getCoroutinesDispatchersProvider());
    }

    @Override
    public ResourceProvider getResourcesProvider() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getResourcesProvider());
    }

    @Override
    public StoreFactory getStoreFactory() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(module.getStoreFactory());
    }

    FragmentBuilder<?> createLinkSetProvider() {
      // The builder receives this component as its source.
      return LinkSetFactory.provideLinkSet(this);
    }

    Set<FragmentBuilder<?>> createLinkSet() {
      // Collections.singleton yields an immutable set holding exactly this one builder.
      return Collections.singleton(createLinkSetProvider());
    }

    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final SolleRaComponentImpl componentImpl;

      private final int id;

      SwitchingProvider(SolleRaComponentImpl componentImpl, int id) {
        this.componentImpl = componentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids match the providers created in initialize()
        switch (id) {
          case 0:
          // Id 0: the dialog helper, built from the cached router and this component's fragment.
          return (T) ContainerPresenterFactory.provideContainerPresenter(componentImpl.router.get(), componentImpl.fragment());

          case 1:
          // Id 1: the router, built from the shared Cicerone.
          return (T) SettingsFactory.createSettings(componentImpl.routerHolder.get());

          case 2:
          // Id 2: the Cicerone itself, which needs no inputs.
          return (T) SettingsSourceFactory.createSettingsSource();

          case 3:
          // Id 3: the navigator holder, built from the same Cicerone as the router.
          return (T) AnalyticsFactory.createAnalytics(componentImpl.routerHolder.get());

          // No provider here uses another id, so reaching this throws an AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
