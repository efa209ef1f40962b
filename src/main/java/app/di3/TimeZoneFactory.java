package app.di3;

import survey.ShareHandler;

public final class TimeZoneFactory implements d30.c_2<ShareHandler> {
    public static ShareHandler provideTimeZone(ScreenFactory screenFactory) {
        // Gets the ShareHandler from getSurveySharingHelper; the screen factory is the only input.
        return d30.e_2.d(screenFactory.getSurveySharingHelper());
    }
}
