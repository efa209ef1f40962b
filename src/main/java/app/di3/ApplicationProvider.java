/*
 * Produces the AppStartupController returned by AppModule.provideAppSettings for the
 * MainApplication instance, rejecting a null result with NullPointerException.
 */
package app.di3;

import app.startup4.AppStartupController;
import com.common.app.MainApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider {
    public static AppStartupController provide(AppModule appModule, MainApplication mainApplication) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAppSettings(mainApplication));
    }
}
