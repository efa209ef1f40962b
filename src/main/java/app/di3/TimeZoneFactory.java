/*
 * Returns the ShareHandler from ScreenFactory.getSurveySharingHelper, throwing
 * NullPointerException if it is null.
 */
package app.di3;

import survey.ShareHandler;

public final class TimeZoneFactory {
    public static ShareHandler provideTimeZone(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getSurveySharingHelper());
    }
}
