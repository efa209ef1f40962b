/*
 * Dagger factory for LantaDexDialogHelper: get() pulls a FlowRouter and a Fragment from its
 * providers and passes them to the static provideContainerPresenter(). That method builds the
 * helper through SolleRaProviders and rejects a null result.
 */
package sollera.di;

import androidx.fragment.app.Fragment;

import lantadex.ui.LantaDexDialogHelper;
import app.navigation2.FlowRouter;
import javax.inject.Provider;

public final class ContainerPresenterFactory implements dagger.internal.Factory<LantaDexDialogHelper> {
  private final Provider<FlowRouter> routerProvider;
  private final Provider<Fragment> fragmentProvider;

  public ContainerPresenterFactory(Provider<FlowRouter> routerProvider, Provider<Fragment> fragmentProvider) {
    this.routerProvider = routerProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LantaDexDialogHelper get() {
    // Each get() queries both providers again and repeats the provider call, and this class keeps
    // no cache of its own.
    return provideContainerPresenter(routerProvider.get(), fragmentProvider.get());
  }

  /**
   * Static entry point that SolleRaComponent's SwitchingProvider calls directly, without this
   * factory instance.
   */
  public static LantaDexDialogHelper provideContainerPresenter(FlowRouter router, Fragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SolleRaProviders.Companion.provideLantaDexDialogHelper(router, fragment));
  }
}
