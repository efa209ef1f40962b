/*
 * Drives a video trimming screen: it loads the video named in the arguments, fills a trimmer view
 * with a strip of thumbnail frames, and keeps start, end and cursor times in step with a trim view
 * model. initView stores the views, starts loading, makes the view follow the model's cursor and
 * attaches a listener that writes drags back to the model. Loading opens the source on an IO
 * thread and reads metadata on the main thread, seeding unset times and configuring the view. It
 * then computes evenly spaced timestamps for the window size and decodes frames in parallel from
 * one shared MediaMetadataRetriever guarded by its own lock. When frames arrive the view is shown
 * and the content flag is set; releaseView detaches the listener and clears the flag.
 */
package app.studio.editing2

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.view.View
import android.widget.TextView
import boundary.Boundary
import dagger.Lazy
import co.`lorsania`.videotrimmer.VideoTrimmerView
import co.briroto.x.R
import views.ViewUtils
import app.presenter.ContentPresenter
import app.caption.FlagViewModel
import app.caption.StudioTrimViewModel
import app.media.getDuration
import app.media.getVideoSize
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.editing.viewmodel.StudioTrim
import mobi.garlavel.studio.editing.viewmodel.TrimTime
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ui.view.base.ViewHolderBase
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt

class VideoTrimController(
    private val context: Context,
    private val contentStateViewModel: Lazy<FlagViewModel>,
    private val trimViewModel: Lazy<StudioTrimViewModel>,
    private val studioParams: StudioParams,
) : ContentPresenter(), StudioEditingState {

    /**
     * Pairs the latest size and duration from combineLatest so the timestamps are computed from
     * one matching set of values.
     */
    private data class VideoParams(
        val size: Size,
        val durationMillis: Long,
    )
    /**
     * Set in initView and nulled in releaseView; every use goes through a safe call, so callbacks
     * arriving after release do nothing.
     */
    private var trimmerView: VideoTrimmerView? = null
    private var maxDurationText: TextView? = null

    /**
     * Both drag callbacks rewrite start and end together and move the cursor to the edge being
     * dragged; cursor moves change only the current time.
     */
    private val trimListener = object : VideoTrimmerView.TrimListener {
        override fun onBarDragEnded(startMillis: Long, endMillis: Long, side: Boundary) {
            // Example: dragging the END bar with start 2000 and end 8000 sets start 2000, end 8000
            // and cursor 8000.
            val cursorTime =
                when (side) {
                    Boundary.START -> TrimTime(startMillis, true)
                    Boundary.END -> TrimTime(endMillis, true)
                }
            val n = trimViewModel.get()
            with(n) {
                updateStart(TrimTime(startMillis))
                updateEnd(TrimTime(endMillis))
                updateCurrent(cursorTime)
            }
        }

        override fun onCursorReleased(currentMillis: Long) {
            trimViewModel.get().updateCurrent(TrimTime(currentMillis, true))
        }

        override fun onCursorMoved(currentMillis: Long) {
            trimViewModel.get().updateCurrent(TrimTime(currentMillis, true))
        }

        override fun onBarDragged(startMillis: Long, endMillis: Long, side: Boundary) {
            val cursorTime =
                when (side) {
                    Boundary.START -> TrimTime(startMillis, true)
                    Boundary.END -> TrimTime(endMillis, true)
                }
            val n = trimViewModel.get()
            with(n) {
                updateStart(TrimTime(startMillis))
                updateEnd(TrimTime(endMillis))
                updateCurrent(cursorTime)
            }
        }
    }

    override fun ViewHolderBase.initView(arguments: Bundle) {
        // The views must be found before loadVideo, which captures trimmerView once when it is
        // called.
        trimmerView = view.findViewById(R.id.videoTrimmerView)
        maxDurationText = view.findViewById(R.id.tvMaxDurationDescription)
        // A missing or non-Uri value makes this cast throw.
        val uri = arguments["uri"] as Uri
        loadVideo(uri)
        bindTrimStreams()
        attachTrimListener()

        (arguments.getParcelable<Parcelable>("trim") as? StudioTrim)?.let {
            trimViewModel.get().updateStart(TrimTime(it.startMillis, true))
            trimViewModel.get().updateEnd(TrimTime(it.endMillis, false))
        }
    }

    override fun ViewHolderBase.releaseView() {
        trimmerView?.removeListener(trimListener)
        // Reverses the flag set to true once frames have been shown.
        contentStateViewModel.get().setFlag(false)
        trimmerView = null
        maxDurationText = null
    }

    override val isEditingAllowed: Boolean = false

    private fun loadVideo(uri: Uri) {
        val view = trimmerView
        // One retriever serves both the metadata step and every frame read; doFinally releases it
        // on completion, error or disposal.
        val retriever = MediaMetadataRetriever()
        val n =
            Observable.fromCallable<Unit> {
                retriever.setDataSource(context, uri)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap { metadataStream(retriever) }
                .switchMap {
                    // With no view there is no window size, so the chain completes without frames.
                    view?.let { frameStreamForWindow(retriever, it.slidingWindowWidth, it.slidingWindowHeight).subscribeOn(Schedulers.io()) }
                        ?: Observable.empty()
                }
                // Released under the retriever's lock, so no frame read that is still running uses it.
                .doFinally { synchronized(retriever) { retriever.release() } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmaps ->
                    view?.setFrames(bitmaps)
                    ViewUtils.setVisible(view, true)
                    contentStateViewModel.get().setFlag(true)
                }, {
                    // The frame strip stays hidden when the video cannot be read.
                })
        autoDispose(n)
    }

    /**
     * Runs on the main thread because it follows observeOn(mainThread); an exception here, such as
     * missing duration metadata, reaches the empty error handler.
     */
    private fun metadataStream(retriever: MediaMetadataRetriever): Observable<Unit> {
        return Observable.create { emitter ->
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            val maxDurationMillis = studioParams.maxVideoTrimDurationMillis
            val minDurationMillis = studioParams.minVideoTrimDurationMillis
            // -1 marks a trim time that has not been set yet
            if (trimViewModel.get().startTime().timeMillis == -1L) {
                trimViewModel.get().updateStart(TrimTime(0))
            }
            if (trimViewModel.get().endTime().timeMillis == -1L) {
                // Example: a 45000 ms video with a 30000 ms maximum gets an end time of 30000.
                trimViewModel.get().updateEnd(TrimTime(min(duration, maxDurationMillis)))
            }
            if (trimViewModel.get().currentTime().timeMillis == -1L) {
                trimViewModel.get().updateCurrent(TrimTime(0))
            }
            // The limit label is shown only when the video is longer than the allowed trim length.
            if (maxDurationMillis < duration) {
                maxDurationText?.let {
                    val maxVideoSeconds = TimeUnit.MILLISECONDS.toSeconds(maxDurationMillis)
                    it.text = String.format(it.context.getString(R.string.studio_meme_editor_video_maxlength), maxVideoSeconds)
                    it.visibility = View.VISIBLE
                }
            } else {
                maxDurationText?.visibility = View.INVISIBLE
            }
            trimmerView?.let {
                it.setVideoDuration(duration)
                it.setMaxDuration(maxDurationMillis)
                it.setMinDuration(minDurationMillis)
                // Model values are pushed after the defaults are seeded, so the view receives
                // either saved or default positions.
                it.setTrimPositions(
                    trimViewModel.get().startTime().timeMillis,
                    trimViewModel.get().endTime().timeMillis,
                    trimViewModel.get().currentTime().timeMillis,
                )
                it.refreshIfValid()
            }
            val videoTrimmerView = trimmerView
            // Emission waits for a later main-thread pass; if trimmerView is null nothing is
            // emitted and frame loading never starts.
            videoTrimmerView?.post {
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        }
    }

    private fun bindTrimStreams() {
        val n = trimViewModel.get()
        // Unset cursor values are dropped so the view is never moved to -1.
        val c =
            n.currentTimeUpdates()
                .map { it.timeMillis }
                .filter { it != -1L }
                .subscribe { trimmerView?.setCurrentPositionMillis(it) }
        autoDispose(c)
    }

    private fun attachTrimListener() {
        trimmerView?.addListener(trimListener)
    }

    private fun frameStreamForWindow(
        retriever: MediaMetadataRetriever,
        viewWidth: Int,
        height: Int,
    ): Observable<List<Bitmap>> {
        return frameTimestampsStream(retriever, viewWidth, height)
            .switchMap { timestamps -> extractBitmapsStream(retriever, timestamps, height) }
    }

    private fun frameTimestampsStream(
        retriever: MediaMetadataRetriever,
        viewWidth: Int,
        viewHeight: Int,
    ): Observable<List<Long>> {
        val size = getVideoSize(retriever)
        val duration = getDuration(retriever)
        // getVideoSize and getDuration are combined so timestamps are recomputed whenever either
        // source emits.
        return Observable.combineLatest(
            size,
            duration,
        ) { size, duration ->
            VideoParams(size = size, durationMillis = duration)
        }.switchMap { videoParams ->
            timestampsStream(viewWidth, viewHeight, videoParams)
        }
    }

    private fun timestampsStream(
        viewWidth: Int,
        viewHeight: Int,
        videoParams: VideoParams,
    ): Observable<List<Long>> {
        return Observable.fromCallable {
            computeTimestamps(videoParams, viewWidth, viewHeight)
        }
    }

    private fun extractBitmapsStream(
        retriever: MediaMetadataRetriever,
        timestamps: List<Long>,
        viewHeight: Int,
    ): Observable<List<Bitmap>> {
        // Frames are decoded on parallel IO rails, which finish out of order; sorting by timestamp
        // restores the strip order before the bitmaps are unwrapped.
        return Flowable.fromIterable(timestamps)
            .parallel()
            .runOn(Schedulers.io())
            .map { it to extractFrame(retriever, it, viewHeight) }
            .toSortedList { a, b -> a.first.compareTo(b.first) }
            .map { it.map { p -> p.second } }
            .toObservable()
    }

    private fun extractFrame(
        retriever: MediaMetadataRetriever,
        frameTimestamp: Long,
        height: Int,
    ): Bitmap {
        // The lock serialises retriever access, so parallel rails overlap only in scaling; a null
        // frame throws and fails the whole list.
        val bitmap = synchronized(retriever) { retriever.getFrameAtTime(frameTimestamp) } ?: error("No frames")
        return bitmap.scaled(height)
    }

    private fun computeTimestamps(
        videoParams: VideoParams,
        viewWidth: Int,
        viewHeight: Int,
    ): List<Long> {
        val (videoSize, duration) = videoParams
        // Number of frames, scaled to the window height, that fit across the window
        val windowRatio = viewWidth.toDouble() * videoSize.height / (viewHeight.toDouble() * videoSize.width)
        val windowCount = floor(windowRatio).toInt()
        // Continuing the example, 10000 ms / 5 gives a step of 2000, and the range 0..8000 yields
        // 0, 2000, 4000, 6000 and 8000 ms.
        val d = duration / windowCount
        val timestamps = ArrayList<Long>(windowCount)
        for (i in 0L..duration / windowCount * (windowCount - 1) step d) {
            // getFrameAtTime takes microseconds, so each millisecond value is converted.
            timestamps += TimeUnit.MILLISECONDS.toMicros(i)
        }
        return timestamps
    }

    companion object {
        /**
         * Only shrinks, keeping the aspect ratio; a 400x200 frame with height 100 uses ratio 0.5
         * and becomes 200x100, while shorter frames are returned unchanged.
         */
        private fun Bitmap.scaled(height: Int): Bitmap {
            var result = this
            if (this.height > height) {
                val ratio = height / this.height.toFloat()
                result =
                    Bitmap.createScaledBitmap(
                        this,
                        (this.width * ratio).roundToInt(),
                        (this.height * ratio).roundToInt(),
                        false,
                    )
            }
            return result
        }
    }
}
