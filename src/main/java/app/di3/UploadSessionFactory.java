package app.di3;

import app.content.loader.ContentLoader;
import app.prefetch.DownloadManager;
import app.prefetch.PrefetchOptions;
import app.menu.criteria.ExperimentFlagCriterion;
import app.menu.criteria.ExperimentTimings;

public final class UploadSessionFactory implements d30.c_2<ContentLoader> {
    /**
     * One DownloadManager is passed directly and two more as c30.a_2 handles. All three share a
     * type, so only their position tells them apart.
     */
    public static ContentLoader provideUploadSession(AppModule appModule, DownloadManager downloadManager, c30.a_2<DownloadManager> provider, c30.a_2<DownloadManager> provider2, ExperimentTimings experimentTimings, ExperimentFlagCriterion experimentFlagCriterion, PrefetchOptions prefetchOptions) {
        return d30.e_2.d(appModule.provideDownloadManager(downloadManager, provider, provider2, experimentTimings, experimentFlagCriterion, prefetchOptions));
    }
}
