package app.di3;

import app.feed.HardcodeFeedState;
import inject.Factory;
import inject.Preconditions;

public final class ProfileProvider implements Factory<HardcodeFeedState> {
    public static HardcodeFeedState provide(AppModule appModule) {
        // The result of provideDefaultFeedController is returned as HardcodeFeedState.
        return Preconditions.checkNotNullFromProvides(appModule.provideDefaultFeedController());
    }
}
