/*
 * Produces a SignInNotifier by calling AppModule.provideAuthSession with the Application; a null
 * result throws NullPointerException.
 */
package app.di3;

import android.app.Application;
import auth.SignInNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextProvider {
    public static SignInNotifier provide(AppModule appModule, Application application) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthSession(application));
    }
}
