package app.di3;

import intent.IntentHelper;

public final class ClientFactory implements d30.c_2<IntentHelper> {
    /**
     * The module is the only input, and each call asks it again.
     */
    public static IntentHelper provide(AppModule appModule) {
        return d30.e_2.d(appModule.provideAnalyticsTracker());
    }
}
