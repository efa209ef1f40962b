package app.di3;

import android.content.Context;

import app.geo.request.GeoCriterion;
import gifts.GiftsStore;
import app.location.LocationPermissionChecker;
import mobi.garlavel.app.features.ShortsCriterion;
import app.experiments2.FeatureSettings;

public final class GiftsFactory {
    public static GeoCriterion provideGifts(AppModule appModule, dagger.Lazy<GiftsStore> provider, Context context, FeatureSettings featureSettings, dagger.Lazy<LocationPermissionChecker> provider2, ShortsCriterion shortsCriterion) {
        // The Context, feature settings and shorts criterion are passed resolved; the gifts store
        // and the permission checker arrive as dagger.Lazy handles.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideMapsRepository(provider, context, featureSettings, provider2, shortsCriterion));
    }
}
