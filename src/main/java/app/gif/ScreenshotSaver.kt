/*
 * Captures a view into a pooled bitmap, writes it as JPEG under the given name and emits the path
 * that getFileStreamPath gives for that name. captureAndSave chains two Observables: the first
 * renders the view, and the second encodes and saves it. A view is rendered from what is on
 * screen, unless it is GONE and a size is given, in which case it is laid out offscreen. The
 * screenshot bitmap goes back to the pool once saving ends, whether or not it succeeded.
 */
package app.gif

import javax.inject.Inject
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.bitmap.BitmapPoolHolder
import app.bitmap.putResource
import bitmap.BitmapDecoder
import media.MediaUtils
import io.reactivex.Observable
import java.io.IOException

class ScreenshotSaver @Inject constructor(
    private val context: Context,
    private val bitmapDecoder: BitmapDecoder,
    private val bitmapPoolProvider: BitmapPoolHolder
) {

    /**
     * Nothing runs until subscription, and no scheduler is applied here, so all the work happens
     * on the subscribing thread. viewSize matters only for a GONE view.
     */
    fun captureAndSave(name: String, view: View, viewSize: Point? = null): Observable<String> {
        return captureViewObservable(view, viewSize)
            .flatMap { screenshot -> saveBitmapAsync(name, screenshot) }
    }

    private fun captureViewObservable(view: View, viewSize: Point?): Observable<Bitmap> {
        // A null capture, including one caused by an exception swallowed in captureView, becomes
        // an IllegalStateException error.
        return Observable.create { emitter ->
            view.captureView(viewSize)?.let { screenshot ->
                emitter.onNext(screenshot)
                emitter.onComplete()
            } ?: emitter.onError(IllegalStateException("Unable to create screenshot"))
        }
    }

    private fun View.captureView(viewSize: Point?): Bitmap? {
        return try {
            // An INVISIBLE view also takes the on-screen path, where drawViewHierarchy skips it
            // because isShown is false. Its pooled bitmap is then left undrawn.
            if (visibility != View.GONE) {
                captureViewOnScreen()
            } else {
                // A GONE view with no viewSize gives null.
                viewSize?.let { renderViewToBitmap(this, it) }
            }
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * The forced layout changes the view's own bounds to 0,0 to width,height. The bitmap uses the
     * pool's default config, not the RGB_565 of the on-screen path.
     */
    private fun renderViewToBitmap(view: View, viewSize: Point): Bitmap {
        val width = viewSize.x
        val height = viewSize.y
        val screenshot = bitmapPoolProvider.pool.get(width, height)
        val canvas = Canvas(screenshot)

        viewSize.let {
            view.layout(0, 0, width, height)
            view.draw(canvas)
        }

        return screenshot
    }

    private fun View.captureViewOnScreen(): Bitmap {
        val screenshot = bitmapPoolProvider.pool.getWithConfig(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(screenshot)
        val locationOnScreen  = IntArray(2)
        // The root's screen position is the origin that each leaf's screen position is shifted by.
        getLocationOnScreen(locationOnScreen)
        drawViewHierarchy(this, canvas, locationOnScreen)
        return screenshot
    }

    /**
     * Only leaves are drawn. A ViewGroup just recurses into its children in index order, so later
     * children paint over earlier ones, and the group's own background is never drawn. A WebView
     * counts as a leaf and is drawn whole, while zero-sized or hidden views are skipped.
     */
    private fun drawViewHierarchy(v: View, canvas: Canvas, locationOnScreen: IntArray) {
        if (v.isShown) {
            val screenshot: Bitmap?
            if (v !is WebView && v is ViewGroup) {
                for (i in 0 until v.childCount) {
                    drawViewHierarchy(v.getChildAt(i), canvas, locationOnScreen)
                }
            } else if (v.width > 0 && v.height > 0) {
                screenshot = v.createViewBitmap()
                val location = IntArray(2)
                v.getLocationOnScreen(location)
                // Example: with the root at (0, 100) and a leaf at (20, 300) on screen, the leaf
                // lands at (20, 200) on the canvas.
                location[0] = location[0] - locationOnScreen[0]
                location[1] = location[1] - locationOnScreen[1]
                canvas.drawBitmap(screenshot, location[0].toFloat(), location[1].toFloat(), null)
                // The per-leaf bitmap is returned to the pool once it has been copied onto the
                // canvas.
                bitmapPoolProvider.pool.putResource(screenshot)
            }
        }
    }

    private fun View.createViewBitmap(): Bitmap {
        return bitmapPoolProvider.pool.get(width, height).apply {
            // An available TextureView is read with getBitmap, since drawing it onto a software
            // Canvas does not render its content.
            if (this@createViewBitmap is TextureView && isAvailable) {
                this@createViewBitmap.getBitmap(this)
            } else {
                draw(Canvas(this))
            }
        }
    }

    private fun saveBitmapAsync(name: String, screenshot: Bitmap): Observable<String> {
        return Observable.create { emitter ->
            if (saveBitmapJpeg(name, screenshot)) {
                emitter.onNext(context.getFileStreamPath(name).path)
                emitter.onComplete()
            } else {
                emitter.onError(IOException("Unable to save screenshot in storage"))
            }
        }
    }

    private fun saveBitmapJpeg(fileName: String, screenshot: Bitmap): Boolean = try {
        // Quality 90 on the 0 to 100 JPEG scale.
        val bytes: ByteArray = bitmapDecoder.encode(screenshot, Bitmap.CompressFormat.JPEG, 90)
        MediaUtils.save(context, fileName, bytes)
        true
    } catch (e: Exception) {
        false
    } finally {
        // Runs after both success and failure, so the bitmap must not be used once this method
        // returns.
        bitmapPoolProvider.pool.putResource(screenshot)
    }
}
