/*
 * Crops every frame of an animated GIF read from a content Uri to one rectangle and writes the
 * result to a file as a new, endlessly looping GIF. The whole input is read into memory and
 * parsed. The first frame is decoded only to learn its size, and then the decoder is rewound. Each
 * frame is copied into one reused bitmap and appended with its own delay. Progress goes to the
 * optional callback, and any exception makes the call return false.
 */
package app.gif

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.OutputStream

object GifCropper {

    /**
     * onStart runs once after setup, before the first frame. onFrame runs after each frame is
     * encoded, with a 1-based index, e.g. (3, 10) after the third of ten frames. Both run on a
     * Dispatchers.IO thread.
     */
    interface GifCropCallback {
        fun onStart()

        fun onFrame(index: Int, count: Int)
    }


    suspend fun cropGif(
        context: Context,
        inputUri: Uri,
        cropRect: Rect,
        outputFile: File,
        callback: GifCropper.GifCropCallback? = null,
    ): Boolean = withContext(Dispatchers.IO) {
        var outputStream: OutputStream? = null
        try {
            val inputStream = context.contentResolver.openInputStream(inputUri)!!
            val gifData = inputStream.use { it.readBytes() }

            val parser = GifHeaderParser()
            parser.setData(gifData)
            val gifHeader = parser.parseHeader()

            // Allocates fresh bitmaps and arrays on every request. Released bitmaps are recycled,
            // and released arrays are simply dropped.
            val bitmapPool = object : GifDecoder.BitmapProvider {
                override fun release(bitmap: Bitmap) {
                    bitmap.recycle()
                }

                override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
                    return Bitmap.createBitmap(width, height, config)
                }

                override fun obtainIntArray(len: Int): IntArray = IntArray(len)
                override fun release(bytes: ByteArray) {}
                override fun obtainByteArray(len: Int): ByteArray = ByteArray(len)
                override fun release(array: IntArray) {}

            }
            val decoder = StandardGifDecoder(bitmapPool)

            decoder.setData(gifHeader, gifData)
            decoder.advance()

            val originalBitmap = decoder.nextFrame ?: return@withContext false
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height


            // Each edge is clamped into the frame, e.g. a 200x100 GIF with (-10, 20, 250, 80)
            // gives (0, 20, 200, 80), which is 200x60. A rect lying wholly outside the frame gives
            // zero width, createBitmap then throws, and the call returns false.
            val safeCropRect = Rect(
                cropRect.left.coerceIn(0, originalWidth),
                cropRect.top.coerceIn(0, originalHeight),
                cropRect.right.coerceIn(0, originalWidth),
                cropRect.bottom.coerceIn(0, originalHeight)
            )

            // Rewinds so that the loop's first advance lands on frame 0, keeping i aligned with
            // getDelay(i).
            decoder.resetFrameIndex()



            val encoder = AnimatedGifEncoder()
            outputStream = outputFile.outputStream()
            encoder.start(outputStream)
            // 0 makes the output loop forever.
            encoder.setRepeat(0)

            val paint = Paint().apply {
                isFilterBitmap = true
                isAntiAlias = true
                isDither = false
                // SRC copies pixels, alpha included, instead of blending them over what is already
                // on the canvas.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            }

            val cropWidth = safeCropRect.width()
            val cropHeight = safeCropRect.height()


            val cropBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(cropBitmap)


            callback?.onStart()

            for (i in 0 until decoder.frameCount) {
                decoder.advance()
                // A frame that fails to decode is skipped: nothing is encoded and onFrame is not
                // called for that index.
                val frame = decoder.nextFrame ?: continue

                // Clearing the reused bitmap keeps the previous frame from showing through this
                // frame's transparent pixels.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                // Because of the clamping, the sizes match only when the crop covers the whole
                // frame, so the frame can be drawn at the origin.
                if (cropWidth == frame.width && cropHeight == frame.height) {
                    canvas.drawBitmap(frame, 0f, 0f, paint)
                } else {
                    // Source and destination have the same size, so the region is copied 1:1
                    // without scaling.
                    canvas.drawBitmap(
                        frame,
                        safeCropRect,
                        Rect(0, 0, cropWidth, cropHeight),
                        paint
                    )
                }

                encoder.setDelay(decoder.getDelay(i))
                encoder.addFrame(cropBitmap)

                callback?.onFrame(i + 1, decoder.frameCount)

            }
            encoder.finish()
            true
        } catch (e: Exception) {
            // Any exception lands here, including the NullPointerException from a null input
            // stream. The partly written output file is not deleted.
            e.printStackTrace()
            false
        } finally {
            // Runs on every exit path, including the early return, and ignores a failing close.
            runCatching { outputStream?.close() }
        }
    }

    /**
     * Blocks the calling thread until cropGif finishes. The work and the callbacks still run on
     * Dispatchers.IO, not on the caller's thread.
     */
    @JvmStatic
    fun cropGifBlocking(
        context: Context,
        inputUri: Uri,
        cropRect: Rect,
        outputFile: File,
        callback: GifCropCallback?
    ): Boolean {
        return runBlocking {
            GifCropper.cropGif(context, inputUri, cropRect, outputFile, callback)
        }
    }

}
