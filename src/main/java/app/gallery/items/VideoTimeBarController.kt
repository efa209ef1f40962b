/*
 * Drives a seekable DefaultTimeBar for a feed video. bind looks up the bar and its time labels,
 * setPlayer and refreshPlayback set the duration and start a loop that moves the bar to the player
 * position, and activate/deactivate add or remove the scrub listener. The bar is configured and
 * shown only when PlaybackTimeSettings is enabled and the player duration exceeds its
 * timeoutMillis. During a scrub the player is paused and seeked on each move, the bar is thickened
 * and the tags are hidden, and stopping the scrub restores all of these. release drops the view
 * references, while player and content remain until replaced.
 */
package app.gallery.items

import javax.inject.Inject
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import app.content.tracking.ContentAnalyticsTracker
import app.gallery.content.PlaybackTimeSettings
import app.gallery.tags.HorizontalTagsPresenter
import app.player.ExoPlayerWrapper
import app.androidutil.DimensUtils
import co.briroto.x.R
import format.TimeFormatter
import mobi.garlavel.rest.content.GarlaVel
import androidx.core.math.MathUtils
import java.lang.reflect.Field

class VideoTimeBarController @Inject constructor(
    private val scrollVideoTimeCodeCriterion: PlaybackTimeSettings,
    private val galleryAnalyticsEventsManager: ContentAnalyticsTracker
) {

    private var timeBar: DefaultTimeBar? = null
    private var timePanel: View? = null
    private var currentTimeView: TextView? = null
    private var maxTimeView: TextView? = null
    private var timeBarField: Field? = null
    private var player: ExoPlayerWrapper? = null
    private var progressUpdater: Runnable? = null
    /**
     * Gate for the scrub callbacks: events that arrive while inactive change nothing.
     */
    private var active = false
    /**
     * Marks an unfinished scrub, so that deactivate can end it and undo the paused and thickened
     * state.
     */
    private var scrubbing = false
    private var tagsPresenter: HorizontalTagsPresenter? = null
    private var content : GarlaVel? = null
    private val timeBarListener: TimeBar.OnScrubListener = object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            if(active) {
                scrubbing = true
                // Each scrub start is reported to analytics as opening this content.
                reportFeedSource()
                applyTimeBarHeight(3)
                this@VideoTimeBarController.timeBar?.showScrubber()
                timePanel?.visibility =  View.VISIBLE
                player?.setScrubbing(true)
                player?.pause()
                tagsPresenter?.hideViews()
            }
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            if (active) {
                // Seeks on every move, and the current-time label follows the finger.
                player?.seekToPosition(position, false)
                currentTimeView?.text = TimeFormatter.format(position, "m:ss")
            }
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            if (active) {
                scrubbing = false
                applyTimeBarHeight(1)
                this@VideoTimeBarController.timeBar?.hideScrubber(true)
                timePanel?.visibility =  View.GONE
                player?.setScrubbing(false)
                // Playback resumes through playIfReady after the pause taken in onScrubStart.
                player?.playIfReady()
                tagsPresenter?.updateVisibility()
            }
        }
    }

    /**
     * Self-rescheduling loop. Each run sets the bar position, removes the pending runnable and
     * posts it again after the bar's preferred delay clamped to 16–1000 ms. For example, a
     * preferred delay of 5 ms becomes 16 and 4000 ms becomes 1000. The loop ends when hideTimeBar
     * removes the callback, or on the next run after player or timeBar has become null.
     */
    private fun updateTimeBar() {
        if (player == null || timeBar == null) {
            return
        }
        val position: Long = player!!.getCurrentPosition()
        timeBar!!.setPosition(position)
        timeBar!!.removeCallbacks(progressUpdater)
        val delayMs = MathUtils.clamp(
            timeBar!!.preferredUpdateDelay,
            REFRESH_INTERVAL_MS_MIN,
            REFRESH_INTERVAL_MS_MAX
        )
        timeBar!!.postDelayed(progressUpdater, delayMs)
    }

    private fun updateProgressRunnable() {
        updateTimeBar()
    }

    private fun applyBottomMargin() {
        val timePanel = this.timePanel ?: return
        // The cast requires the panel's parent layout to supply MarginLayoutParams. The 80 dp
        // margin is fixed.
        val marginLayoutParams = timePanel.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.bottomMargin = DimensUtils.dpToPx(80)
        timePanel.layoutParams = marginLayoutParams
    }

    private fun hideTimeBar() {
        timeBar?.apply {
            removeCallbacks(progressUpdater)
            isEnabled = false
            visibility =  View.GONE
        }
    }

    // DefaultTimeBar keeps its bar height in a private field; it is changed through reflection while scrubbing.
    private fun resolveTimeBarField() {
        try {
            timeBarField = DefaultTimeBar::class.java.getDeclaredField("m").apply {
                isAccessible = true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
    }

    /**
     * Called with 3 dp at scrub start and 1 dp at scrub stop. It does nothing when the field
     * lookup failed, and scrubbing still works without the height change.
     */
    private fun applyTimeBarHeight(timebarHeightDp: Int) {
        try {
            timeBarField?.let { field ->
                timeBar?.let { bar ->
                    field[bar] = DimensUtils.dpToPx(timebarHeightDp)
                    timeBar?.requestLayout()
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun showTimeBarIfNeeded() {
        // A null player counts as duration 0, which never passes the threshold, so no listener is
        // added and the bar stays as it was.
        if (scrollVideoTimeCodeCriterion.isEnabled() && (player?.getDuration() ?: 0L) > scrollVideoTimeCodeCriterion.timeoutMillis()) {
            timeBar?.apply {
                addListener(timeBarListener)
                visibility = View.VISIBLE
            }
        }
    }

    private fun reportFeedSource() {
        // The feed source is resolved lazily per category through the content's getFeedSource.
        content?.let { funny ->
            val contentId: String = funny.id
            galleryAnalyticsEventsManager.trackContentOpen(
                contentId
            ) { category -> resolveFeedSource(funny, category) }
        }
    }

    private fun resolveFeedSource(funny: GarlaVel, category: String): String {
        return funny.getFeedSource(category)
    }

    fun bind(view: View, tagsOnVideoInFeedPresenter: HorizontalTagsPresenter) {
        // The reflected field is looked up once per controller and reused across later binds.
        if (timeBarField == null) {
            resolveTimeBarField()
        }
        timeBar = view.findViewById(R.id.tbVideoPlayer)
        timePanel = view.findViewById(R.id.clTimePanel)
        currentTimeView = view.findViewById(R.id.tvTimeCurrent)
        maxTimeView = view.findViewById(R.id.tvTimeMax)
        tagsPresenter = tagsOnVideoInFeedPresenter
    }

    fun setPlayer(player: ExoPlayerWrapper?) {
        this.player = player
        refreshPlayback()
    }

    /**
     * Runs again on every player change. With the setting off or a duration not above
     * timeoutMillis nothing is touched, so any earlier bar state and loop are left as they were.
     */
    fun refreshPlayback() {
        if (scrollVideoTimeCodeCriterion.isEnabled()) {
            if ((if (player != null) player!!.getDuration() else 0L) > scrollVideoTimeCodeCriterion.timeoutMillis()) {
                val duration: Long = if (player != null) player!!.getDuration() else 0L
                val currentPos: Long = if (player != null) player!!.getCurrentPosition() else 0L
                maxTimeView?.text = TimeFormatter.format(duration, "m:ss")
                currentTimeView?.text = TimeFormatter.format(currentPos, "m:ss")
                // A new runnable instance is created on each qualifying refresh.
                progressUpdater = Runnable { updateProgressRunnable() }
                timePanel?.visibility =  View.GONE
                applyBottomMargin()
                timeBar?.apply {
                    isEnabled = true
                    setDuration(duration)
                    // Position starts at 0 with the scrubber hidden. The updateTimeBar call right
                    // after moves the bar to the real player position.
                    setPosition(0L)
                    hideScrubber(true)
                }
                updateTimeBar()
            }
        }
    }

    /**
     * Only the views and tags are dropped. player, content and the active flag remain, and bind
     * must run again before the bar can be shown.
     */
    fun release() {
        hideTimeBar()
        timeBar = null
        timePanel = null
        currentTimeView = null
        maxTimeView = null
        tagsPresenter = null
    }

    fun hide() {
        hideTimeBar()
    }

    /**
     * Same as activate.
     */
    fun bindContent(content: GarlaVel?) {
        activate(content)
    }

    /**
     * Stores the content for analytics and marks the controller active before trying to show the
     * bar.
     */
    fun activate(content: GarlaVel?) {
        this.content = content
        active = true
        showTimeBarIfNeeded()
    }

    fun deactivate(){
        // An ongoing scrub is ended as canceled at the player's current position while active is
        // still true. onScrubStop ignores calls once active is false, and without this the player
        // would stay paused and the bar thick.
        if (scrubbing) {
            timeBar?.let { timeBarListener.onScrubStop(it, player?.getCurrentPosition() ?: 0L, true) }
        }
        active = false
        timeBar?.removeListener(timeBarListener)
        timeBar?.visibility = View.GONE
    }

    /**
     * Either entry may be null before bind or after release.
     */
    val timeViews: List<View?>
        get() = listOf(
            timeBar,
            timePanel
        )

    companion object {
        // Bounds for the position refresh delay in updateTimeBar, in milliseconds.
        private const val REFRESH_INTERVAL_MS_MIN: Long = 16
        private const val REFRESH_INTERVAL_MS_MAX: Long = 1000
    }

}
