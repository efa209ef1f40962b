package app.di3;

import app.boost.BoostPaywallDialogStarter;

public final class PgAnalyticsFactory implements d30.c_2<BoostPaywallDialogStarter> {
    /**
     * Gets the starter from getBoostPaywallDialogStarter; the screen factory is the only input.
     */
    public static BoostPaywallDialogStarter providePgAnalytics(ScreenFactory screenFactory) {
        return d30.e_2.d(screenFactory.getBoostPaywallDialogStarter());
    }
}
