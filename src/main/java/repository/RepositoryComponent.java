package repository;

import analytics.AnalyticsLogger;

import app.dependencies.ComponentDependencies;
import app.dependencies.UrlProvider;
import app.dependencies.WebViewLoader;

import cache.PrefsEditor;

import coroutines.CoroutinesDispatchersProvider;

import d30.e_2;
import d30.f_2;

/**
 * Entry point for RepositoryGraph instances. Each create call yields an independent graph.
 */
public final class RepositoryComponent {
  public static RepositoryGraph.Factory factory() {
    return new RepositoryComponentFactory();
  }

  private static final class RepositoryComponentImpl implements RepositoryGraph {
    /**
     * Self-reference that lets the provider hand this graph to the module.
     */
    private final RepositoryComponentImpl component = this;

    private f_2<ComponentDependencies> repositoryProvider;

    private RepositoryDependencies dependencies;

    private RepositoryComponentImpl(RepositoryDependencies _dependencies) {

      initialize(_dependencies);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RepositoryDependencies _dependencies) {
      this.dependencies = _dependencies;


      // Id 0 must match the single branch in RepositoryProvider2.get. Any other id throws there.
      this.repositoryProvider = d30.b_2.d(new RepositoryProvider2<ComponentDependencies>(component, 0));
    }

    @Override
    public CoroutinesDispatchersProvider getCoroutinesDispatchersProvider() {
      // Asks dependencies on every call. The only binding built by this graph is
      // ComponentDependencies.
      return e_2.c(dependencies.getCoroutinesDispatchersProvider());
    }

    @Override
    public ComponentDependencies getComponentDependencies() {
      // Goes through the provider set up in initialize, not through dependencies directly.
      return repositoryProvider.get();
    }

    @Override
    public UrlProvider getUrlProvider() {
      return e_2.c(dependencies.getUrlProvider());
    }

    @Override
    public AnalyticsLogger getAnalyticsLogger() {
      return e_2.c(dependencies.getAnalyticsLogger());
    }

    @Override
    public PrefsEditor getPrefsEditor() {
      return e_2.c(dependencies.getPrefsEditor());
    }

    @Override
    public fq.g_2 getStoreFactory() {
      return e_2.c(dependencies.getStoreFactory());
    }

    @Override
    public WebViewLoader getWebViewLoader() {
      return e_2.c(dependencies.getWebViewLoader());
    }

    private static final class RepositoryProvider2<T> implements f_2<T> {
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
            // Passes the whole graph, so the module can read every RepositoryGraph getter while
            // building ComponentDependencies.
            return (T) RepositoryFactoryProvider.provide(component);
          default:
            // Only id 0 is ever created in initialize.
            throw new AssertionError(id);
        }
      }
    }
  }

  private static final class RepositoryComponentFactory implements RepositoryGraph.Factory {
    @Override
    public RepositoryGraph create(RepositoryDependencies dependencies) {
      e_2.a(dependencies);
      return new RepositoryComponentImpl(dependencies);
    }
  }
}
