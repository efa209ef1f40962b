/*
 * Obtains the MapViewModel for a Fragment from MapModule.provideMapViewModel; a null value throws
 * NullPointerException.
 */
package app.di3;

import androidx.fragment.app.Fragment;
import app.geo.request.MapViewModel;

public final class FragmentViewFactory {
    public static MapViewModel provide(MapModule mapModule, Fragment fragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(mapModule.provideMapViewModel(fragment));
    }
}
