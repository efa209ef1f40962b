package app.di3;

import com.google.gson.Gson;

import ads.state.AdStateProvider;
import auth.AuthSessionManager;
import mobi.garlavel.gallery_new.fixedPositionContent.AbExperiments;
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader;
import mobi.garlavel.rest.retrofit.Retrofit;
import app.prefs.AppPreferences;
import app.features.profile.PaidSubscriptionCriterion;

public final class FixedPositionContentFactory {
    /**
     * Passes AbExperiments as a resolved value and the other six dependencies as dagger.Lazy handles,
     * in the same order the module method declares them.
     */
    public static FixedPositionContentLoader provideFixedPositionContent(AppModule appModule, AbExperiments abExperiments, dagger.Lazy<Retrofit> provider, dagger.Lazy<AdStateProvider> provider2, dagger.Lazy<AppPreferences> provider3, dagger.Lazy<Gson> provider4, dagger.Lazy<PaidSubscriptionCriterion> provider5, dagger.Lazy<AuthSessionManager> provider6) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideFixedPositionContentLoader(abExperiments, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
