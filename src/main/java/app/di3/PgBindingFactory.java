package app.di3;

import app.boost.dialog.LansaRaDialogStarter;

public final class PgBindingFactory {
    public static LansaRaDialogStarter providePgBinding(ScreenFactory screenFactory) {
        // Returns the starter straight from getLansaRaDialogStarter; the screen factory is
        // the only input.
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getLansaRaDialogStarter());
    }
}
