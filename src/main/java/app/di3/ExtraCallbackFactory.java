package app.di3;

import app.telmevia.providers.FragmentBuilder;

public final class ExtraCallbackFactory implements d30.c_2<FragmentBuilder<?>> {
    /**
     * Returns the wildcard-typed builder straight from the screen factory's getSettingsScreen.
     */
    public static FragmentBuilder<?> provideExtraCallback(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getSettingsScreen());
    }
}
