package app.di3;

import app.toolbar.ToolbarHeightSource;
import inject.Factory;
import inject.Preconditions;

public final class FeedProvider implements Factory<ToolbarHeightSource> {
    public static ToolbarHeightSource provide(AppModule appModule) {
        // The result of provideAdsRepository is returned as ToolbarHeightSource.
        return Preconditions.checkNotNullFromProvides(appModule.provideAdsRepository());
    }
}
