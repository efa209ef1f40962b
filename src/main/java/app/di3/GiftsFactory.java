package app.di3;

import android.content.Context;

import app.geo.request.GeoCriterion;
import gifts.GiftsStore;
import app.location.LocationPermissionChecker;
import mobi.garlavel.app.features.ShortsCriterion;
import app.experiments2.FeatureSettings;

public final class GiftsFactory implements d30.c_2<GeoCriterion> {
    public static GeoCriterion provideGifts(AppModule appModule, c30.a_2<GiftsStore> provider, Context context, FeatureSettings featureSettings, c30.a_2<LocationPermissionChecker> provider2, ShortsCriterion shortsCriterion) {
        // The Context, feature settings and shorts criterion are passed resolved; the gifts store
        // and the permission checker arrive as c30.a_2 handles.
        return d30.e_2.d(appModule.provideMapsRepository(provider, context, featureSettings, provider2, shortsCriterion));
    }
}
