/*
 * Builds the dependency-injection object graph for a ZenvoRixElementsFragment. The factory
 * null-checks its three arguments and creates a ZenvoRixComponentImpl, whose initialize wires ten
 * providers that all build through SwitchingProvider by integer id. inject then fills four
 * fragment members: a player controller, an ExploreTabsController built fresh by presenter(), a
 * FilterAndSortPresenter and a PlaybackScrollController. Providers wrapped in DoubleCheck.provider
 * keep their first value for the component's lifetime. Outside objects come from
 * ZenvoRixElementsDependencies, and each is null-checked by checkNotNullFromComponent as it is
 * read.
 */
package app.explore.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import messenger.chat.ChatOpenController;
import explore.tabs2.ExploreFilterViewModel;
import explore.tabs2.ExploreTabsController;
import elements.ExploreTabsMembersInjector;
import explore.tabs2.FilterAndSortPresenter;
import explore.tabs2.TabsProvider;
import app.info.ErrorStateView;
import app.explore.fragment.ZenvoRixNavigatorFactory;
import app.explore.fragment.ZenvoRixPresenterFactory;
import app.explore.navigation.ZenvoRixViewModelProvider;
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment;
import mobi.garlavel.rest.RequestErrorConsumer;
import app.explore.coordinator.ExploreNavigator;
import app.playback.PlaybackScrollController;
import gallery.player.ExoPlayerController;
import app.explore.ui.ZenvoRixErrorHandler;
import app.explore.tabs.TabPresenter;
import app.navigation.ProfileRouter;
import app.explore.recentsearch.RecentSearchRepository;
import app.explore.recentsearch.RecentSearchSubmitter;
import app.explore.tabs3.TabsViewModel;
import app.explore.sections.FeedTransformer;
import app.validation.CompositeDataValidator;
import app.explore.ui.ZenvoRixViewStateController;
import search.viewmodel.SearchViewModel;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ZenvoRixComponent {
  // Each call returns a new, stateless ComponentFactory, so callers share nothing through it.
  public static ZenvoRixElementsComponent.ZenvoRixElementsComponentFactory factory() {
    return new ComponentFactory();
  }

  private static final class ComponentFactory implements ZenvoRixElementsComponent.ZenvoRixElementsComponentFactory {
    @Override
    public ZenvoRixElementsComponent create(ZenvoRixElementsDependencies zenvoRixElementsDependencies, Fragment screenFragment,
        AppCompatActivity activity) {
      // A null argument fails here with an exception, before any component or provider is built.
      dagger.internal.Preconditions.checkNotNull(zenvoRixElementsDependencies);
      dagger.internal.Preconditions.checkNotNull(screenFragment);
      dagger.internal.Preconditions.checkNotNull(activity);
      // Each component gets its own ZenvoRixViewModelProvider, and cases 2 to 5 of
      // SwitchingProvider all read that one instance.
      return new ZenvoRixComponentImpl(new ZenvoRixViewModelProvider(), zenvoRixElementsDependencies, screenFragment, activity);
    }
  }

  // Object graph for one ZenvoRixElementsFragment. Bindings left bare in initialize are built
  // anew on every get(); see SwitchingProvider.
  private static final class ZenvoRixComponentImpl implements ZenvoRixElementsComponent {
    /**
     * Passed into every SwitchingProvider so its get() can reach this component's fields and
     * helper methods.
     */
    private final ZenvoRixComponentImpl zenvoRixComponentImpl = this;

    private final ZenvoRixElementsDependencies zenvoRixElementsDependenciesParam;

    private final Fragment screenFragmentParam;

    private final ZenvoRixViewModelProvider zenvoRixViewModelProvider;

    /**
     * These provider fields are non-final because initialize, not the field declarations, assigns
     * them after the constructor has set the final fields.
     */
    Provider<ExoPlayerController> playerProvider;

    Provider<TabsViewModel> trackingProvider;

    Provider<search.viewmodel.TabsViewModel> analyticsProvider;

    Provider<TabsProvider> repositoryProvider;

    Provider<ExploreFilterViewModel> mapperProvider;

    Provider<SearchViewModel> itemMapperProvider;

    Provider<ZenvoRixViewStateController> deeplinkProvider;

    Provider<TabPresenter> searchProvider;

    Provider<PlaybackScrollController> presenterProvider;

    Provider<ProfileRouter> profileRouterProvider;

    ZenvoRixComponentImpl(ZenvoRixViewModelProvider zenvoRixViewModelProvider,
        ZenvoRixElementsDependencies zenvoRixElementsDependenciesParam,
        Fragment screenFragmentParam, AppCompatActivity activityParam) {
      this.zenvoRixElementsDependenciesParam = zenvoRixElementsDependenciesParam;
      this.screenFragmentParam = screenFragmentParam;
      this.zenvoRixViewModelProvider = zenvoRixViewModelProvider;

      // initialize runs last because SwitchingProvider cases read screenFragmentParam,
      // zenvoRixViewModelProvider and zenvoRixElementsDependenciesParam, which must already be
      // set.
      initialize(zenvoRixViewModelProvider, zenvoRixElementsDependenciesParam, screenFragmentParam, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(ZenvoRixViewModelProvider zenvoRixViewModelProvider,
        final ZenvoRixElementsDependencies zenvoRixElementsDependenciesParam,
        final Fragment screenFragmentParam, final AppCompatActivity activityParam) {
      // Cached by DoubleCheck, so the playerProvider.get() call in injectZenvoRixElementsFragment
      // and the one inside presenter() both return the same ExoPlayerController.
      this.playerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ExoPlayerController>(zenvoRixComponentImpl, 0));
      // Ids 2 and 3 are left uncached, so every get() asks zenvoRixViewModelProvider again; case 1
      // reaches them only through DoubleCheck.lazy wrappers.
      this.trackingProvider = new SwitchingProvider<TabsViewModel>(zenvoRixComponentImpl, 2);
      this.analyticsProvider = new SwitchingProvider<search.viewmodel.TabsViewModel>(zenvoRixComponentImpl, 3);
      // The id, not the order of assignment, picks the switch case; order here is free because no
      // get() runs until initialize has set every field.
      this.repositoryProvider = new SwitchingProvider<TabsProvider>(zenvoRixComponentImpl, 1);
      this.mapperProvider = new SwitchingProvider<ExploreFilterViewModel>(zenvoRixComponentImpl, 4);
      this.itemMapperProvider = new SwitchingProvider<SearchViewModel>(zenvoRixComponentImpl, 5);
      // Cached, so presenter(), searchSource() and case 7 all share one
      // ZenvoRixViewStateController and one ErrorStateView.
      this.deeplinkProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ZenvoRixViewStateController>(zenvoRixComponentImpl, 6));
      // The first get() runs case 7, which itself calls deeplinkProvider.get() and searchSource();
      // those fields are already set by then because this whole method finishes before inject.
      this.searchProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<TabPresenter>(zenvoRixComponentImpl, 7));
      this.presenterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<PlaybackScrollController>(zenvoRixComponentImpl, 8));
      this.profileRouterProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<ProfileRouter>(zenvoRixComponentImpl, 9));
    }

    @Override
    public void inject(ZenvoRixElementsFragment zenvoRixElementsFragment) {
      // The instance returned by the helper is ignored; injection works by side effect on the
      // fragment.
      injectZenvoRixElementsFragment(zenvoRixElementsFragment);
    }

    private ZenvoRixElementsFragment injectZenvoRixElementsFragment(
        ZenvoRixElementsFragment instance) {
      // Runs first, so the ExoPlayerController exists and is cached before presenter() on the next
      // line asks for it again.
      ExploreTabsMembersInjector.injectPlayerHolder(instance, playerProvider.get());
      // presenter() builds a new ExploreTabsController on every call, and its first call triggers
      // the first get() of the deeplink, search, presenter and profile router providers.
      ExploreTabsMembersInjector.injectTabsController(instance, presenter());
      ExploreTabsMembersInjector.injectAlertHelper(instance, alertHelper());
      // presenterProvider is cached, so this is the same PlaybackScrollController already handed
      // to the ExploreTabsController on the line above.
      ExploreTabsMembersInjector.injectOpenChatInteraction(instance, presenterProvider.get());
      return instance;
    }

    ExploreNavigator coordinatorHelper() {
      // A new ExploreNavigator is built on each call; a null exploreCoordinator from the
      // dependencies throws here.
      return new ExploreNavigator(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getExploreCoordinator()));
    }

    ZenvoRixErrorHandler searchSource() {
      // Each call pairs the shared cached view-state controller with a freshly built
      // RequestErrorConsumer.
      return new ZenvoRixErrorHandler(deeplinkProvider.get(), requestErrorConsumer());
    }

    ExploreTabsController presenter() {
      // The repository, mapper and itemMapper providers are passed uncached, so the controller
      // decides when to call get() and receives a fresh result each time; getExploreCoordinator is
      // read twice, once through coordinatorHelper() and once directly.
      return new ExploreTabsController(screenFragmentParam, repositoryProvider, mapperProvider, itemMapperProvider, deeplinkProvider.get(), new CompositeDataValidator(), searchProvider.get(), playerProvider.get(), presenterProvider.get(), coordinatorHelper(), profileRouterProvider.get(), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getUserAvatarLoader()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getInnerEventsTracker()), recentSearchesSource(), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getExploreDeeplinkNavigator()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getExploreCoordinator()), chatNavigator(), new FeedTransformer(), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getCommentFormattingConverter()));
    }

    FilterAndSortPresenter alertHelper() {
      // DoubleCheck.lazy defers the first mapperProvider.get() until the presenter asks for it,
      // and that Lazy then keeps the value for later calls.
      return new FilterAndSortPresenter(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getAlertDialogRxFactory()), dagger.internal.DoubleCheck.lazy(mapperProvider));
    }

    RecentSearchRepository recentSearchRepository() {
      // Builds a new repository around the DAO on each call; a null DAO throws here.
      return new RecentSearchRepository(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getZenvoRixRecentSearchDao()));
    }

    RecentSearchSubmitter recentSearchesSource() {
      // The SearchViewModel is fetched lazily on first use, while the recent-search repository is
      // built eagerly.
      return new RecentSearchSubmitter(dagger.internal.DoubleCheck.lazy(itemMapperProvider), recentSearchRepository());
    }

    ChatOpenController chatNavigator() {
      // All four collaborators are read from the dependencies and null-checked on each call; one
      // null fails the whole construction.
      return new ChatOpenController(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getAuthSessionManager()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getChatScreenNavigator()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getRxActivityResultManager()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getNewMessengerNavigator()));
    }

    RequestErrorConsumer requestErrorConsumer() {
      // Both the context and the Gson instance must be non-null.
      return new RequestErrorConsumer(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getContext()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixElementsDependenciesParam.getGson()));
    }

    // Creates the binding selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Back-reference to the owning component; fields are read from it only when get() runs.
       */
      private final ZenvoRixComponentImpl zenvoRixComponentImpl;

      /**
       * Selects the switch case in get(); ids 0 to 9 are handled, and any other value throws
       * AssertionError.
       */
      private final int id;

      SwitchingProvider(ZenvoRixComponentImpl zenvoRixComponentImpl, int id) {
        this.zenvoRixComponentImpl = zenvoRixComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // gallery.player.ExoPlayerController
          // Builds a new controller on each call; only the DoubleCheck wrapper around id 0 makes
          // it a single instance.
          return (T) new ExoPlayerController(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixComponentImpl.zenvoRixElementsDependenciesParam.getExoPlayerFactory()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixComponentImpl.zenvoRixElementsDependenciesParam.getZenvoRixSimpleCacheProvider()));

          case 1: // explore.tabs2.TabsProvider
          // repositoryProvider is uncached, so each get() builds new Lazy wrappers and a new
          // TabsProvider, and each wrapper caches its view model only within itself.
          return (T) ZenvoRixNavigatorFactory.provideTabsProvider(zenvoRixComponentImpl.screenFragmentParam, dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.trackingProvider), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.analyticsProvider));

          case 2: // app.explore.tabs3.TabsViewModel
          // Cases 2 to 5 pass the screen fragment to the shared holder rather than building
          // objects here.
          return (T) zenvoRixComponentImpl.zenvoRixViewModelProvider.getTabsViewModel(zenvoRixComponentImpl.screenFragmentParam);

          case 3: // search.viewmodel.TabsViewModel
          return (T) zenvoRixComponentImpl.zenvoRixViewModelProvider.getSearchTabsViewModel(zenvoRixComponentImpl.screenFragmentParam);

          case 4: // explore.tabs2.ExploreFilterViewModel
          return (T) zenvoRixComponentImpl.zenvoRixViewModelProvider.getElementsViewModel(zenvoRixComponentImpl.screenFragmentParam);

          case 5: // search.viewmodel.SearchViewModel
          return (T) zenvoRixComponentImpl.zenvoRixViewModelProvider.getFeedViewModel(zenvoRixComponentImpl.screenFragmentParam);

          case 6: // app.explore.ui.ZenvoRixViewStateController
          // Only reached through the cached deeplinkProvider, so exactly one ErrorStateView exists
          // per component.
          return (T) new ZenvoRixViewStateController(new ErrorStateView());

          case 7: // app.explore.tabs.TabPresenter
          // deeplinkProvider.get() here and inside searchSource() return the same instance, so the
          // TabPresenter and its error handler report to one view-state controller.
          return (T) ZenvoRixPresenterFactory.provide(zenvoRixComponentImpl.screenFragmentParam, zenvoRixComponentImpl.deeplinkProvider.get(), zenvoRixComponentImpl.searchSource(), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.itemMapperProvider), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.mapperProvider));

          case 8: // app.playback.PlaybackScrollController
          // Takes no dependencies; reuse comes only from the cached presenterProvider.
          return (T) new PlaybackScrollController();

          case 9: // app.navigation.ProfileRouter
          // Both coordinators must be non-null, or construction throws.
          return (T) new ProfileRouter(dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixComponentImpl.zenvoRixElementsDependenciesParam.getExploreCoordinator()), dagger.internal.Preconditions.checkNotNullFromComponent(zenvoRixComponentImpl.zenvoRixElementsDependenciesParam.getProfileCoordinator()));

          // Reached only if an id outside 0 to 9 was passed to the constructor.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
