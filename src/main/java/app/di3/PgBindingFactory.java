package app.di3;

import app.boost.dialog.LansaRaDialogStarter;

public final class PgBindingFactory implements d30.c_2<LansaRaDialogStarter> {
    public static LansaRaDialogStarter providePgBinding(ScreenFactory screenFactory) {
        // Returns the starter straight from getLansaRaDialogStarter; the screen factory is
        // the only input.
        return d30.e_2.d(screenFactory.getLansaRaDialogStarter());
    }
}
