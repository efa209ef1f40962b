package app.di3;

import app.startup4.AppStartupController;
import com.common.app.MainApplication;
import inject.Factory;
import inject.Preconditions;

public final class ApplicationProvider implements Factory<AppStartupController> {
    public static AppStartupController provide(AppModule appModule, MainApplication mainApplication) {
        // provideAppSettings receives mainApplication, and its result is returned as
        // AppStartupController.
        return Preconditions.checkNotNullFromProvides(appModule.provideAppSettings(mainApplication));
    }
}
