package app.di3;

import androidx.fragment.app.Fragment;
import app.geo.request.MapViewModel;

public final class FragmentViewFactory implements d30.c_2<MapViewModel> {
    /**
     * The view model is requested with the given fragment. Nothing is kept here.
     */
    public static MapViewModel provide(MapModule mapModule, Fragment fragment) {
        return d30.e_2.d(mapModule.provideMapViewModel(fragment));
    }
}
