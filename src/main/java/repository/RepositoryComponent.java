/*
 * Builds a RepositoryGraph from RepositoryDependencies. The graph memoizes one
 * ComponentDependencies, created on first request by a module that receives the graph itself.
 * Every other getter forwards straight to the dependencies and checks the result for null on each
 * call. factory() hands out a factory without state, whose create rejects null dependencies.
 */
package repository;

import analytics.AnalyticsLogger;

import app.dependencies.ComponentDependencies;
import app.dependencies.UrlProvider;
import app.dependencies.WebViewLoader;

import cache.PrefsEditor;

import coroutines.CoroutinesDispatchersProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryComponent {
  public static RepositoryGraph.Factory factory() {
    return new RepositoryComponentFactory();
  }

  private static final class RepositoryComponentImpl implements RepositoryGraph {
    /**
     * A self-reference handed to the switching provider so the module can read the graph's
     * getters.
     */
    private final RepositoryComponentImpl component = this;

    private Provider<ComponentDependencies> repositoryProvider;

    private RepositoryDependencies dependencies;

    private RepositoryComponentImpl(RepositoryDependencies _dependencies) {

      initialize(_dependencies);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RepositoryDependencies _dependencies) {
      this.dependencies = _dependencies;


      // Only id 0 exists. DoubleCheck builds the ComponentDependencies once and returns that same
      // instance afterwards, across threads too.
      this.repositoryProvider = dagger.internal.DoubleCheck.provider(new RepositoryProvider2<ComponentDependencies>(component, 0));
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
      return Preconditions.checkNotNullFromComponent(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public ComponentDependencies getComponentDependencies() {
      // Unlike the other getters, this one does not read the dependencies directly.
      return repositoryProvider.get();
    }

    @Override
    public UrlProvider getUrlProvider() {
      // Fetched from the dependencies on each call; a null result throws a NullPointerException
      // instead of being returned.
      return Preconditions.checkNotNullFromComponent(dependencies.getUrlProvider());
    }

    @Override
    public AnalyticsLogger getAnalyticsLogger() {
      return Preconditions.checkNotNullFromComponent(dependencies.getAnalyticsLogger());
    }

    @Override
    public PrefsEditor getPrefsEditor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getPrefsEditor());
    }

    @Override
    public app.store.StoreFactory getStoreFactory() {
      return Preconditions.checkNotNullFromComponent(dependencies.getStoreFactory());
    }

    @Override
    public WebViewLoader getWebViewLoader() {
      return Preconditions.checkNotNullFromComponent(dependencies.getWebViewLoader());
    }

    private static final class RepositoryProvider2<T> implements Provider<T> {
      private final RepositoryComponentImpl component;

      private final int id;

      private RepositoryProvider2(RepositoryComponentImpl _component, int _id) {
        this.component = _component;
        this.id = _id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
            // Passes the whole graph, so the module may call any getter, including the forwarding
            // ones.
            return (T) RepositoryFactoryProvider.provide(component);
          default:
            // Ids other than 0 are never assigned in this class and would fail with
            // AssertionError.
            throw new AssertionError(id);
        }
      }
    }
  }

  private static final class RepositoryComponentFactory implements RepositoryGraph.Factory {
    @Override
    public RepositoryGraph create(RepositoryDependencies dependencies) {
      // Null dependencies fail here, before the graph exists.
      Preconditions.checkNotNull(dependencies);
      return new RepositoryComponentImpl(dependencies);
    }
  }
}
