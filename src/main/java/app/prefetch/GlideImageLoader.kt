/*
 * Loads images through Glide and turns the results into DownloadResource streams. Each stream
 * emits loading first, then one success resource, or one error resource built from the failure, so
 * Glide failures never reach subscribers as Rx errors. Observable.fromFuture blocks while waiting
 * on the Glide future, so subscribeOn(io) keeps that wait off the subscribing thread.
 */
package app.prefetch

import android.content.Context
import android.graphics.Bitmap
import app.content.loader.ContentLoader
import com.bumptech.glide.Glide
import java.io.File
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class GlideImageLoader(private val context: Context) : ContentLoader {

    /**
     * Emits the decoded bitmap as a processed success. The throwable handler maps failures to
     * DownloadResource.fromThrowable.
     */
    override fun loadPreview(params: ContentLoader.ContentLoadParams): Observable<DownloadResource<*>> =
        Glide.with(context)
            .asBitmap()
            .load(params.contentLoadUrl)
            .submit()
            .let { Observable.fromFuture(it) }
            .subscribeOn(Schedulers.io())
            .map<DownloadResource<*>> { bitmap: Bitmap -> DownloadResource.processSuccess(bitmap) }
            .onErrorResumeNext { throwable: Throwable -> Observable.just(DownloadResource.fromThrowable(throwable)) }
            .startWithItem(DownloadResource.loading())

    /**
     * Downloads the source into Glide's cache instead of decoding a bitmap; the resulting File is
     * not passed on.
     */
    override fun loadContent(params: ContentLoader.ContentLoadParams): Observable<DownloadResource<*>> =
        Glide.with(context)
            .download(params.contentLoadUrl)
            .submit()
            .let { Observable.fromFuture(it) }
            .subscribeOn(Schedulers.io())
            .map<DownloadResource<*>> {
                // Only the fact of success is reported, without the downloaded file.
                DownloadResource.loadSuccess()
            }
            .onErrorResumeNext { throwable: Throwable -> Observable.just(DownloadResource.fromThrowable(throwable)) }
            .startWithItem(DownloadResource.loading())

    override fun release() {}
}
