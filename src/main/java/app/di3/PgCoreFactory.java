package app.di3;

import app.boost.BoostStateProvider;

public final class PgCoreFactory implements d30.c_2<BoostStateProvider> {
    /**
     * Gets the state provider from getBoostPaywallDialogFragmentBuilder; the screen factory is the
     * only input.
     */
    public static BoostStateProvider providePgCore(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getBoostPaywallDialogFragmentBuilder());
    }
}
