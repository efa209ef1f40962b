/*
 * Provides a fragment-scoped MapViewModel from the fragment's ViewModelStore. It also exposes
 * GeoMapPresenter as GeoRefreshable, so code that only needs a refresh hook depends on the
 * interface.
 */
package app.di3

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.geo.request.GeoRefreshable
import app.geo.request.MapViewModel
import app.map.GeoMapPresenter
import app.viewmodel.ViewModelHelper

@Module
class MapModule {

    private fun createMapViewModel(): MapViewModel {
        return MapViewModel()
    }

    @Provides
    fun provideMapViewModel(
        fragment: Fragment,
    ): MapViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.ProviderBaseFactory { createMapViewModel() })
            .get(MapViewModel::class.java)
    }

    /**
     * The instance comes from GeoMapPresenter's own binding; this method only narrows its type.
     */
    @Provides
    internal fun provideMapPresenter(newMapFragmentPresenter: GeoMapPresenter): GeoRefreshable {
        return newMapFragmentPresenter
    }
}
