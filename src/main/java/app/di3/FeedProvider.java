/*
 * Returns the ToolbarHeightSource produced by AppModule.provideAdsRepository, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import app.toolbar.ToolbarHeightSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedProvider {
    public static ToolbarHeightSource provide(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAdsRepository());
    }
}
