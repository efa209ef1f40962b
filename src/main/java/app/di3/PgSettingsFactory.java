package app.di3;

import app.boost.dialog.BoostDialogProvider;

public final class PgSettingsFactory {
    /**
     * Returns the builder from getLansaRaDialogFragmentBuilder; the screen factory is the
     * only input.
     */
    public static BoostDialogProvider providePgSettings(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getLansaRaDialogFragmentBuilder());
    }
}
