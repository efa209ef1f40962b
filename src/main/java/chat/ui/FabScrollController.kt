/*
 * Shows or hides a floating action button depending on the RecyclerView's scroll position, and
 * scrolls the list back to position 0 when the button is tapped. attach must run before detach or
 * any scroll callback, because both views are lateinit. The scroll listener reports every scroll
 * and every state change through a callback into updateFabVisibility.
 */
package chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.scroll.ui.RecyclerPositions
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabScrollController {

    private val scrollListener = FadeScrollListener { shouldFadeOutFab ->
        updateFabVisibility(shouldFadeOutFab)
    }

    private lateinit var floatingActionButton: FloatingActionButton
    private lateinit var recyclerView: RecyclerView

    fun attach(actionButton: FloatingActionButton, list: RecyclerView) {
        this.floatingActionButton = actionButton
        recyclerView = list
        floatingActionButton.setOnClickListener { scrollToTop() }
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * Hides the button at once instead of waiting for the next scroll callback.
     */
    private fun scrollToTop() {
        recyclerView.scrollToPosition(0)
        updateFabVisibility(true)
    }

    private fun updateFabVisibility(shouldHide: Boolean) {
        // Skips redundant calls: a GONE button asked to hide, or a shown one asked to show, is
        // left as it is.
        if ((floatingActionButton.visibility == View.GONE) == shouldHide) {
            return
        }

        if (shouldHide) {
            floatingActionButton.hide()
        } else {
            floatingActionButton.show()
        }
    }

    private class FadeScrollListener(private val fadeNotifyCallback: (shouldFadeOutFab: Boolean) -> Unit) :
        RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            notifyFadeState(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            notifyFadeState(recyclerView)
        }

        private fun notifyFadeState(recyclerView: RecyclerView) {
            val first = RecyclerPositions.findFirstVisiblePosition(recyclerView)

            // With no visible item, for example on an empty list, nothing is reported and the
            // button keeps its state.
            if (first == RecyclerView.NO_POSITION) {
                return
            }

            val shouldFade = first == 0 && RecyclerPositions.isItemPartiallyVisible(recyclerView, 0)

            fadeNotifyCallback.invoke(shouldFade)
        }
    }
}
