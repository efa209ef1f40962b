package app.di3;

import app.geo.request.GeoRefreshable;
import app.map.GeoMapPresenter;

public final class FragmentSwitchFactory implements d30.c_2<GeoRefreshable> {
    /**
     * The given presenter goes to the module unchanged, and there is no other input.
     */
    public static GeoRefreshable provide(MapModule mapModule, GeoMapPresenter geoMapPresenter) {
        return d30.e_2.d(mapModule.provideMapPresenter(geoMapPresenter));
    }
}
