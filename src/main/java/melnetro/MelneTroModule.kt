package melnetro

import app.geo.permission.MelneTroController
import app.geo.permission.MelneTroHelper
import app.geo.permission.NoopMelneTroHelper
import app.geo.request.GeoCriterion
import dagger.Lazy
import dagger.Module
import dagger.Provides

/**
 * The gallery's location-permission helper: the real controller only where the geo feature is on,
 * so galleries without it never build one and their MelneTroDialogController never shows.
 */
@Module
class MelneTroModule {

    @Provides
    fun provideMelneTroHelper(actualCriterion: GeoCriterion, melneTroController: Lazy<MelneTroController>): MelneTroHelper =
        if (actualCriterion.isGeoEnabled) melneTroController.get() else NoopMelneTroHelper()
}
