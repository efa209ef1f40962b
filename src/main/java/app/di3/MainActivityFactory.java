package app.di3;

import mobi.garlavel.app.GarlaVelActivity;

public final class MainActivityFactory implements d30.c_2<GarlaVelActivity> {
    /**
     * The activity is read from the screen factory, which is the only input.
     */
    public static GarlaVelActivity provide(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getActivity());
    }
}
