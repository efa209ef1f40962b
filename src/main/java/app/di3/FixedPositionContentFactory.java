package app.di3;

import com.google.gson.Gson;

import ads.state.AdStateProvider;
import auth.AuthSessionManager;
import mobi.garlavel.gallery_new.fixedPositionContent.AbExperiments;
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader;
import mobi.garlavel.rest.retrofit.Retrofit;
import app.prefs.AppPreferences;
import app.features.profile.PaidSubscriptionCriterion;

public final class FixedPositionContentFactory implements d30.c_2<FixedPositionContentLoader> {
    /**
     * Passes AbExperiments as a resolved value and the other six dependencies as c30.a_2 handles,
     * in the same order the module method declares them.
     */
    public static FixedPositionContentLoader provideFixedPositionContent(AppModule appModule, AbExperiments abExperiments, c30.a_2<Retrofit> provider, c30.a_2<AdStateProvider> provider2, c30.a_2<AppPreferences> provider3, c30.a_2<Gson> provider4, c30.a_2<PaidSubscriptionCriterion> provider5, c30.a_2<AuthSessionManager> provider6) {
        return d30.e_2.d(appModule.provideFixedPositionContentLoader(abExperiments, provider, provider2, provider3, provider4, provider5, provider6));
    }
}
