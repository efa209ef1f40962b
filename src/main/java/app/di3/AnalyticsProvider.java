package app.di3;

import gdpr.GdprContainer;
import inject.Factory;
import inject.Preconditions;

public final class AnalyticsProvider implements Factory<GdprContainer> {
    public static GdprContainer provide(ScreenFactory screenFactory ) {
        // Asks screenFactory for the container on every call.
        return Preconditions.checkNotNullFromProvides(screenFactory.getGdprContainer());
    }
}
