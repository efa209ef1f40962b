/*
 * Builds the recent-search component for one fragment. Injecting a ZenvoRixRecentFragment gives it
 * a new RecentSearchesDelegate. That delegate gets a fresh repository, the alert dialog factory
 * from the dependencies, and lazy handles to the search view model and the submitter. The view
 * model comes from ThirdFragmentProvider using the fragment passed to create. The submitter shares
 * a lazy handle to that view model and builds its own repository. Neither provider is scoped, so
 * caching lives only in each DoubleCheck.lazy wrapper.
 */
package obvorio;

import androidx.fragment.app.Fragment;

import app.explore.navigation.ZenvoRixViewModelProvider;
import app.explore.navigation.ThirdFragmentProvider;
import app.explore.recentsearch.ZenvoRixRecentInjector;
import app.explore.recentsearch.RecentSearchRepository;
import app.explore.recentsearch.RecentSearchSubmitter;
import app.explore.recentsearch.RecentSearchesDelegate;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import mobi.garlavel.explore2.ui.fragment.search.recent.ZenvoRixRecentFragment;

import search.viewmodel.SearchViewModel;

/**
 * Each create() call makes a new ZenvoRixViewModelProvider for its component.
 */
public final class ObvoRioComponent {

  public static RecentSearchComponent.Factory factory() {
    return new ComponentFactory();
  }

  private static final class ComponentFactory implements RecentSearchComponent.Factory {
    @Override
    public RecentSearchComponent create(RecentSearchDependencies dependencies, Fragment fragment) {
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(fragment);
      return new ObvoRioComponentImpl(new ZenvoRixViewModelProvider(), dependencies, fragment);
    }
  }

  private static final class ObvoRioComponentImpl implements RecentSearchComponent {
    Provider<RecentSearchSubmitter> recentDataProvider;

    Provider<SearchViewModel> recentSearchProvider;

    private final Fragment fragment;

    private final ZenvoRixViewModelProvider dialogModule;

    private final RecentSearchDependencies module;

    private final ObvoRioComponentImpl self;

    ObvoRioComponentImpl(ZenvoRixViewModelProvider dialogModule,
        RecentSearchDependencies module, Fragment fragment) {
      this.self = this;
      this.dialogModule = dialogModule;
      this.module = module;
      this.fragment = fragment;
      initialize(dialogModule, module, fragment);
    }

    static ZenvoRixViewModelProvider getDialogModule(ObvoRioComponentImpl instance) {
      return instance.dialogModule;
    }

    static Fragment getFragment(ObvoRioComponentImpl instance) {
      return instance.fragment;
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ZenvoRixViewModelProvider dialogModule,
        final RecentSearchDependencies module, final Fragment fragment) {
      // Unscoped: every get runs its case again. Each DoubleCheck.lazy wrapper calls get at most
      // once, and only for itself.
      this.recentSearchProvider = new SwitchingProvider<SearchViewModel>(self, 0);
      this.recentDataProvider = new SwitchingProvider<RecentSearchSubmitter>(self, 1);
    }

    @Override
    public void inject(ZenvoRixRecentFragment fragment) {
      injectFragment(fragment);
    }

    /**
     * Every call builds a new delegate and a new repository, so each injection gets its own
     * presenter.
     */
    RecentSearchesDelegate createPresenter() {
      return new RecentSearchesDelegate(createDataSource(),
       Preconditions.checkNotNullFromComponent(module.getAlertDialogRxFactory()), 
      DoubleCheck.lazy(recentSearchProvider), 
      DoubleCheck.lazy(recentDataProvider));
    }

    private ZenvoRixRecentFragment injectFragment(ZenvoRixRecentFragment instance) {
      ZenvoRixRecentInjector.setRecentSearchPresenter(instance, createPresenter());
      return instance;
    }

    /**
     * Each call makes a separate repository over the DAO from the dependencies, so the presenter
     * and submitter never share one.
     */
    RecentSearchRepository createDataSource() {
      return new RecentSearchRepository(
      Preconditions.checkNotNullFromComponent(module.getZenvoRixRecentSearchDao()));
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int id;

      private final ObvoRioComponentImpl component;

      SwitchingProvider(ObvoRioComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The id picks the binding: 0 is the view model and 1 is the submitter. Any other id
        // throws AssertionError.
        switch (id) {
          case 0:  {
            return (T) ThirdFragmentProvider.provide(ObvoRioComponentImpl.getDialogModule(this.component), ObvoRioComponentImpl.getFragment(this.component));
          }
          case 1:  {
            // Reads recentSearchProvider when get runs, which is after initialize has assigned it.
            return (T) new RecentSearchSubmitter(
            DoubleCheck.lazy(component.recentSearchProvider),
            component.createDataSource());
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }
}
