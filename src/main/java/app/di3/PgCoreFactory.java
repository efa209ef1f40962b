/*
 * Returns the BoostStateProvider from ScreenFactory.getBoostPaywallDialogFragmentBuilder, failing
 * with NullPointerException on a null result.
 */
package app.di3;

import app.boost.BoostStateProvider;

public final class PgCoreFactory {
    public static BoostStateProvider providePgCore(ScreenFactory screenFactory) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(screenFactory.getBoostPaywallDialogFragmentBuilder());
    }
}
