/*
 * Returns the IntentHelper produced by AppModule.provideAnalyticsTracker, rejecting null.
 */
package app.di3;

import intents.IntentHelper;

public final class ClientFactory {
    public static IntentHelper provide(AppModule appModule) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideAnalyticsTracker());
    }
}
