/*
 * Obtains a ContentLoader from AppModule.provideDownloadStorage using the Application, rejecting a
 * null result with NullPointerException.
 */
package app.di3;

import android.app.Application;

import app.content.loader.ContentLoader;

public final class ApplicationFactory {
    public static ContentLoader provideApplication(AppModule appModule, Application application) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideDownloadStorage(application));
    }
}
