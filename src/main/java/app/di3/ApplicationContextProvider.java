package app.di3;

import android.app.Application;
import auth.SignInNotifier;
import inject.Factory;
import inject.Preconditions;

public final class ApplicationContextProvider implements Factory<SignInNotifier> {
    public static SignInNotifier provide(AppModule appModule, Application application) {
        // provideAuthSession receives application unchanged; its result is returned as
        // SignInNotifier.
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthSession(application));
    }
}
