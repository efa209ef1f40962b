/*
 * Downloads an interstitial ad image through Glide into a local file and returns its absolute
 * path, or null on failure. cacheImage runs on the provider's secondaryState dispatcher and bounds
 * the download with timeoutLoadMls. It reports success or failure, with elapsed milliseconds, to
 * AdAnalytics. loadImageFile bridges Glide's callback target, FileTarget, into a cancellable
 * suspension, so a timeout cancels the Glide request.
 */
package app.interstitial.cache

import ads.analytics.AdAnalytics
import ads.state.AdStateProvider
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import interstitial.backfill.InterstitialRepository
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CachedImageRepository(
    private val analyticsTracker: AdAnalytics,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val timeoutLoadMls: Long,
    private val context: Context
) : InterstitialRepository {

    override suspend fun cacheImage(
        placement: String,
        imageUrl: String,
        adId: String
    ): String? = withContext(coroutinesDispatchersProvider.secondaryState) {
        // elapsedRealtime is monotonic, so the reported durations are unaffected by wall-clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()

        try {
            // A null file means the load did not finish in time or failed
            var timedOut = true
            val file = withTimeoutOrNull(timeoutLoadMls) {
                loadImageFile(context, imageUrl).also { timedOut = false }
            }

            when {
                // A file that is missing or zero bytes long is treated the same as no file.
                file == null || !file.exists() || file.length() == 0L -> {
                    val reason = when {
                        timedOut -> "Timeout loading ad"
                        else -> "Unknown error"
                    }
                    analyticsTracker.reportLoadFailed(
                        placement,
                        adId,
                        reason,
                        SystemClock.elapsedRealtime() - startTime
                    )
                    null
                }
                else -> {
                    analyticsTracker.reportLoaded(
                        placement,
                        adId,
                        SystemClock.elapsedRealtime() - startTime
                    )
                    return@withContext file.absolutePath
                }
            }
        } catch (e: Exception) {
            // Any exception thrown during the load or check is reported with its message, or an
            // empty string, and yields null.
            analyticsTracker.reportLoadFailed(
                placement,
                adId,
                e.message.orEmpty(),
                SystemClock.elapsedRealtime() - startTime
            )
            return@withContext null
        }
    }

    private suspend fun loadImageFile(context: Context, imageUrl: String): File? {
        // Glide's downloadOnly delivers the downloaded image as a File, which FileTarget passes to
        // the suspended coroutine.
        return suspendCancellableCoroutine { continuation ->
            val target = FileTarget(continuation)
            val glideTarget = Glide.with(context)
                .downloadOnly()
                .load(imageUrl)
                .into(target)

            // When the timeout or a caller cancels the coroutine, the Glide request is cleared so
            // the download does not keep running.
            continuation.invokeOnCancellation {
                Glide.with(context).clear(glideTarget)
            }
        }
    }

    class FileTarget(private val continuation: CancellableContinuation<File?>) : CustomTarget<File>() {

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            // The isActive check keeps a callback that arrives after cancellation or timeout from
            // resuming a continuation that has already finished.
            if (continuation.isActive) {
                continuation.resume(resource, null)
            }
        }

        /**
         * The target holds no resource of its own, so there is nothing to release when Glide
         * clears the load.
         */
        override fun onLoadCleared(placeholder: Drawable?) = Unit

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (continuation.isActive) {
                // A failure resumes with null, which cacheImage handles on its null-file
                // branch.
                continuation.resume(null, null)
            }
        }
    }
}
