package welratec

import javax.inject.Inject
import app.feed3.PageChangeCallback
import app.feed3.ScrollDirection
import status.ActivityState

/**
 * One gallery's scroll events, fanned out: the gallery presenter reports what its pager does and
 * every registered [PageChangeCallback] hears it, so players, panels and ad holders need not
 * listen to the RecyclerView themselves.
 */
class PagerScrollNotifier @Inject constructor() {

    private val callbacks = LinkedHashSet<PageChangeCallback>()
    private var startPosition = -1

    var activityState: ActivityState = ActivityState.INACTIVE
        private set

    var scrollDirection: ScrollDirection = ScrollDirection.UNKNOWN

    fun isScrollIdle(): Boolean = activityState == ActivityState.INACTIVE

    fun addListener(callback: PageChangeCallback) {
        callbacks += callback
    }

    fun addPageCallback(callback: PageChangeCallback) = addListener(callback)

    fun addScrollCallback(callback: PageChangeCallback) = addListener(callback)

    fun removeListener(callback: PageChangeCallback) {
        callbacks -= callback
    }

    fun removeCallback(callback: PageChangeCallback) = removeListener(callback)

    fun notifyPageChanged(oldPosition: Int, newPosition: Int) {
        each {
            it.onPageChanged(oldPosition, newPosition)
            it.onPositionChanged(oldPosition, newPosition)
        }
    }

    fun notifyScrolled(position: Int, dx: Int, dy: Int) {
        val start = if (activityState == ActivityState.ACTIVE) startPosition else position
        each { it.onScrolled(start, position, dx, dy) }
    }

    /** A scroll that starts remembers its page, so the settling report can say where it began. */
    fun notifyActivityState(state: ActivityState, position: Int) {
        if (state == ActivityState.ACTIVE && activityState != ActivityState.ACTIVE) {
            startPosition = position
        }
        activityState = state
        val start = startPosition.takeIf { it >= 0 } ?: position
        each { it.onScrollStateChanged(state, start, position) }
    }

    // A copy, so a callback may unregister itself while being told.
    private fun each(block: (PageChangeCallback) -> Unit) = callbacks.toList().forEach(block)
}
