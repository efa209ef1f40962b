/*
 * Starts the prefetch of a content item's preview, picking a download setup from the item's
 * content type string. Each supported type maps to a DownloadInfo, one of four option sets from
 * the PrefetchOptions given at construction, and a trailing flag, and these are passed to the
 * inherited downloadContent. Text posts need no download and succeed at once. Any type not listed
 * is logged and emitted as an error instead of being downloaded.
 */
package app.prefetch;

import androidx.annotation.NonNull;

import app.content.loader.ContentLoader;
import app.logging.Logger;
import app.menu.criteria.ExperimentFlagCriterion;
import app.menu.criteria.ExperimentTimings;
import download.DownloadInfo;
import io.reactivex.rxjava3.core.Observable;

public class ContentResourceSource extends BaseContentPrefetcher {
    /**
     * Supplies the per-type option sets. One of sliced, file, default sliced or don't-process
     * options is read on each call.
     */
    private final PrefetchOptions typeResources;

    public ContentResourceSource(DownloadManager downloadManager, dagger.Lazy<DownloadManager> provider, dagger.Lazy<DownloadManager> provider2, ExperimentTimings experimentTimings, ExperimentFlagCriterion experimentFlagCriterion, PrefetchOptions prefetchOptions) {
        super(downloadManager, provider, provider2, experimentTimings, experimentFlagCriterion);
        this.typeResources = prefetchOptions;
    }

    @Override
    @NonNull
    public Observable<DownloadResource<?>> loadPreview(@NonNull ContentLoader.ContentLoadParams contentLoadParams) {
        String contentType = contentLoadParams.getContentType();
        // Switching on a String throws NullPointerException if getContentType returns null, so the
        // params must always carry a type.
        switch (contentType) {
            // These four types only break out of the switch, so they reach the shared download
            // after it with the don't-process options and a true DownloadInfo flag.
            case "text_video":
            case "video_clip":
            case "coub":
            case "vine":
                break;
            case "comics":
            case "text_pic":
            case "dem":
            case "mem":
            case "old":
            case "pic":
            case "caption":
                // Static-image types use the sliced options, with false for both the DownloadInfo
                // flag and the last downloadContent argument.
                return downloadContent(new DownloadInfo(contentLoadParams.getContentId(), contentLoadParams.getContentLoadUrl(), false), this.typeResources.slicedOptions(), false);
            case "text_post":
                // A text post has nothing to fetch, so one LOAD_SUCCESS resource is emitted and
                // the stream completes without any download.
                return Observable.just(DownloadResource.loadSuccess());
            case "text_gif":
            case "gif_caption":
            case "gif":
                // Only old GIFs use the file options, and they are the one case that passes true
                // as the last downloadContent argument. Other GIFs break and share the video path
                // below.
                if (contentLoadParams.isOldGif()) {
                    return downloadContent(new DownloadInfo(contentLoadParams.getContentId(), contentLoadParams.getContentLoadUrl(), true), this.typeResources.fileOptions(), true);
                }
                break;
            case "video":
                // Plain video differs from the image types only in using the default sliced
                // options.
                return downloadContent(new DownloadInfo(contentLoadParams.getContentId(), contentLoadParams.getContentLoadUrl(), false), this.typeResources.defaultSlicedOptions(), false);
            default:
                // Unknown types are reported through Logger.fail and returned as an
                // IllegalStateException via Observable.g0, not thrown.
                Logger.fail("Unsupported type " + contentLoadParams.getContentType());
                return Observable.error(new IllegalStateException("Unsupported type " + contentLoadParams.getContentType()));
        }
        // Video-like types and GIFs that are not old ones share the same download options.
        return downloadContent(new DownloadInfo(contentLoadParams.getContentId(), contentLoadParams.getContentLoadUrl(), true), this.typeResources.dontProcessOptions(), false);
    }
}
