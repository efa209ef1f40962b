package melnetro;

import app.geo.permission.MelneTroController;
import app.geo.permission.MelneTroHelper;

import app.geo.request.GeoCriterion;

import d30.c_2;
import d30.e_2;

public final class SearchCoordinatorProvider implements c_2<MelneTroHelper> {
  public static MelneTroHelper provide(MelneTroModule module, GeoCriterion actualCriterion,
      c30.a_2<MelneTroController> melneTroController) {
    // The controller is handed on as its typed wrapper. Nothing here obtains a
    // MelneTroController from it.
    return e_2.d(module.provideMelneTroHelper(actualCriterion, melneTroController));
  }
}
