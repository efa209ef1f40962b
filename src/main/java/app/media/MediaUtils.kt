/*
 * Wraps blocking Android media work in RxJava Observables built with fromCallable, so the work
 * runs at subscription on whatever scheduler the subscriber chooses. Image decoding reads the EXIF
 * orientation first and passes it to the decoder through the config. Video size loading fills a
 * MediaMetadataRetriever from the uri, reads the dimensions with rotation taken into account, and
 * releases the retriever when the stream ends.
 */
package app.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.util.Size
import bitmap.BitmapPoolAware
import bitmap.CacheConfig
import bitmap.CropperFactory
import exif.ExifOrientation
import java.io.IOException
import io.reactivex.rxjava3.core.Observable

/**
 * The decode runs inside Observable.fromCallable rather than on the calling thread of this function.
 */
fun decodeImage(context: Context, uri: Uri): Observable<BitmapPoolAware> {
    return Observable.fromCallable { decodeImageBlocking(context, uri) }
}

@Throws(IOException::class)
private fun decodeImageBlocking(context: Context, uri: Uri): BitmapPoolAware {
    val orientation = ExifOrientation.readOrientation(context, uri)
    val config = CacheConfig.Builder()
        .setOrientation(orientation)
        .build()

    // bitmap stays null when openInputStream returns null, and that case ends in the message-less
    // IOException below. use closes the stream even if decode throws.
    var bitmap: BitmapPoolAware? = null
    context.contentResolver.openInputStream(uri)?.use { stream ->
        bitmap = CropperFactory.getInstance().decode(stream, config)
    }

    return bitmap ?: throw IOException()
}

fun getDuration(retriever: MediaMetadataRetriever): Observable<Long> {
    // The duration is in milliseconds. A missing key makes !! throw, so the Observable emits a
    // NullPointerException error, and toLong emits NumberFormatException for non-numeric text.
    return Observable.fromCallable { retriever.extractMetadata(METADATA_KEY_DURATION)!!.toLong() }
}

fun getVideoSize(context: Context, uri: Uri): Observable<Size> {
    val retriever = MediaMetadataRetriever()
    // setDataSource runs only when the stream is subscribed. switchMap then reads the size from
    // the loaded retriever, and doFinally releases the retriever after completion, error or
    // disposal.
    val loadVideo: Observable<Unit> = Observable.fromCallable { retriever.setDataSource(context, uri) }
    val getSize: (Unit) -> Observable<Size> = { getVideoSize(retriever) }

    return loadVideo
            .switchMap { getSize.invoke(it) }
            .doFinally { retriever.release() }
}

fun getVideoSize(retriever: MediaMetadataRetriever): Observable<Size> {
    return Observable.fromCallable {
        // Rotation is compared as text, so null or any other value such as 180 keeps the stored
        // order. A 1920x1080 clip tagged 90 reports Size(1080, 1920).
        val rotation = retriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION)
        // Width and height are swapped for portrait-rotated videos
        val swap = rotation == "90" || rotation == "270"
        val width = retriever.extractMetadata(if (swap) METADATA_KEY_VIDEO_HEIGHT else METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val height = retriever.extractMetadata(if (swap) METADATA_KEY_VIDEO_WIDTH else METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        return@fromCallable Size(width, height)
    }
}
