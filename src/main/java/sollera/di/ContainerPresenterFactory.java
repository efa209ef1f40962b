package sollera.di;

import androidx.fragment.app.Fragment;

import lantadex.ui.LantaDexDialogHelper;
import routing.Router;

public final class ContainerPresenterFactory implements d30.c_2<LantaDexDialogHelper> {
  /**
   * The router and fragment come from the calling component, so each component gets its own
   * presenter.
   */
  public static LantaDexDialogHelper provideContainerPresenter(Router router, Fragment fragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SolleRaProviders.Companion.provideLantaDexDialogHelper(router, fragment));
  }
}
