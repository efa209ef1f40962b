/*
 * Produces the UserSmiledManager through AppModule.provideSmileSessionManager from providers of
 * the session-backed and fake managers plus ExperimentSettings.
 */
package app.di3;

import smiles.FakeUserSmiledManager;
import smiles.UserSmiledSessionManager;
import smiles.UserSmiledManager;
import app.experiments2.ExperimentSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseProvider {
    public static UserSmiledManager provide(AppModule appModule, Provider<UserSmiledSessionManager> provider, Provider<FakeUserSmiledManager> provider2, ExperimentSettings experimentSettings) {
        // Both manager providers stay unresolved here, so neither manager is built in this method;
        // a null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideSmileSessionManager(provider, provider2, experimentSettings));
    }
}
