/*
 * Exposes a GeoMapPresenter as a GeoRefreshable through MapModule.provideMapPresenter, so callers
 * that inject GeoRefreshable get whatever the module returns, after a null check.
 */
package app.di3;

import app.geo.request.GeoRefreshable;
import app.map.GeoMapPresenter;

public final class FragmentSwitchFactory {
    public static GeoRefreshable provide(MapModule mapModule, GeoMapPresenter geoMapPresenter) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(mapModule.provideMapPresenter(geoMapPresenter));
    }
}
