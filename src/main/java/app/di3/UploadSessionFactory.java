package app.di3;

import app.content.loader.ContentLoader;
import app.prefetch.DownloadManager;
import app.prefetch.PrefetchOptions;
import app.menu.criteria.ExperimentFlagCriterion;
import app.menu.criteria.ExperimentTimings;

public final class UploadSessionFactory {
    /**
     * One DownloadManager is passed directly and two more as dagger.Lazy handles. All three share a
     * type, so only their position tells them apart.
     */
    public static ContentLoader provideUploadSession(AppModule appModule, DownloadManager downloadManager, dagger.Lazy<DownloadManager> provider, dagger.Lazy<DownloadManager> provider2, ExperimentTimings experimentTimings, ExperimentFlagCriterion experimentFlagCriterion, PrefetchOptions prefetchOptions) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideDownloadManager(downloadManager, provider, provider2, experimentTimings, experimentFlagCriterion, prefetchOptions));
    }
}
