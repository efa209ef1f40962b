/*
 * Returns the BoostPaywallDialogStarter from ScreenFactory.getBoostPaywallDialogStarter; the
 * screen factory is the only input and null throws.
 */
package app.di3;

import app.boost.BoostPaywallDialogStarter;

public final class PgAnalyticsFactory {
    public static BoostPaywallDialogStarter providePgAnalytics(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getBoostPaywallDialogStarter());
    }
}
