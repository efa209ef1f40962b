package sollera.di;

import androidx.fragment.app.Fragment;

import lantadex.ui.LantaDexDialogHelper;
import app.navigation2.FlowRouter;

public final class ContainerPresenterFactory implements dagger.internal.Factory<LantaDexDialogHelper> {
  /**
   * The router and fragment come from the calling component, so each component gets its own
   * presenter.
   */
  public static LantaDexDialogHelper provideContainerPresenter(FlowRouter router, Fragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SolleRaProviders.Companion.provideLantaDexDialogHelper(router, fragment));
  }
}
