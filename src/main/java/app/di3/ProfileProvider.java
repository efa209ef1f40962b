/*
 * Returns the HardcodeFeedState from AppModule.provideDefaultFeedController, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import app.feed.HardcodeFeedState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProvider {
    public static HardcodeFeedState provide(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideDefaultFeedController());
    }
}
