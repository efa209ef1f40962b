/*
 * Returns ScreenFactory.getActivity typed as GarlaVelActivity, failing fast on null.
 */
package app.di3;

import mobi.garlavel.app.GarlaVelActivity;

public final class MainActivityFactory {
    public static GarlaVelActivity provide(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getActivity());
    }
}
