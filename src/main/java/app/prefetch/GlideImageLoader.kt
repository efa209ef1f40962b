package app.prefetch

import android.content.Context
import android.graphics.Bitmap
import app.content.loader.ContentLoader
import com.bumptech.glide.Glide
import java.io.File
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.schedulers.Schedulers

class GlideImageLoader(private val context: Context) : ContentLoader {

    /**
     * Emits the decoded bitmap as a processed success. The throwable handler maps failures to
     * DownloadResource.error.
     */
    override fun loadPreview(params: ContentLoader.ContentLoadParams): n_2<DownloadResource<*>> =
        Glide.t(context)
            .b()
            .R0(params.contentLoadUrl)
            .V0()
            .let { n_2.w0(it) }
            .o1(Schedulers.io())
            .C0<DownloadResource<*>> { bitmap: Bitmap -> DownloadResource.processSuccess(bitmap) }
            .N0 { throwable: Throwable -> n_2.B0(DownloadResource.error<Any>(throwable)) }
            .g1(DownloadResource.loading<Any>())

    override fun loadContent(params: ContentLoader.ContentLoadParams): n_2<DownloadResource<*>> =
        Glide.t(context)
            .i(params.contentLoadUrl)
            .V0()
            .let { n_2.w0(it) }
            .o1(Schedulers.io())
            .C0<DownloadResource<*>> {
                // Only success is reported. The downloaded File itself is not passed on.
                DownloadResource.loadSuccess<File>()
            }
            .N0 { throwable: Throwable -> n_2.B0(DownloadResource.error<Any>(throwable)) }
            .g1(DownloadResource.loading<Any>())

    override fun release() {}
}
