/*
 * Returns the GdprContainer held by ScreenFactory, throwing NullPointerException if it is null.
 */
package app.di3;

import gdpr.GdprContainer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsProvider {
    public static GdprContainer provide(ScreenFactory screenFactory ) {
        return Preconditions.checkNotNullFromProvides(screenFactory.getGdprContainer());
    }
}
