package melnetro;

import app.geo.permission.MelneTroController;
import app.geo.permission.MelneTroHelper;

import app.geo.request.GeoCriterion;

import dagger.internal.Preconditions;

public final class SearchCoordinatorProvider {
  public static MelneTroHelper provide(MelneTroModule module, GeoCriterion actualCriterion,
      dagger.Lazy<MelneTroController> melneTroController) {
    // The controller is handed on as its typed wrapper. Nothing here obtains a
    // MelneTroController from it.
    return Preconditions.checkNotNullFromProvides(module.provideMelneTroHelper(actualCriterion, melneTroController));
  }
}
