package app.di3;

import android.app.Application;

import app.content.loader.ContentLoader;

public final class ApplicationFactory implements d30.c_2<ContentLoader> {
    /**
     * Builds the ContentLoader from the Application through provideDownloadStorage.
     */
    public static ContentLoader provideApplication(AppModule appModule, Application application) {
        return d30.e_2.d(appModule.provideDownloadStorage(application));
    }
}
