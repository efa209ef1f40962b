package app.di3;

import app.boost.dialog.BoostDialogProvider;

public final class PgSettingsFactory implements d30.c_2<BoostDialogProvider> {
    /**
     * Returns the builder from getLansaRaDialogFragmentBuilder; the screen factory is the
     * only input.
     */
    public static BoostDialogProvider providePgSettings(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getLansaRaDialogFragmentBuilder());
    }
}
