/*
 * Uses a PagerSnapHelper to report the position of the item the list snaps to. attach must run
 * first, since it stores the view and attaches the snap helper to it.
 */
package recycler.snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.logging.Logger

class SnapScrollPositionProvider : ScrollPositionProvider {

    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null

    override fun attach(view: RecyclerView?) {
        recyclerView = view
        view?.apply {
            Logger.d("RecyclerView already have onFlingListener", onFlingListener)
            // PagerSnapHelper's attachToRecyclerView throws if an onFlingListener is already set,
            // so any existing one is logged and cleared first.
            onFlingListener = null
        }

        // attaching to view even if view is null
        snapHelper.attachToRecyclerView(view)
    }

    override fun getPosition(): Int {
        val lm = recyclerView?.layoutManager ?: return -1
        when (lm.itemCount) {
            0 -> return -1
            1 -> return 0
            else -> {
                return snapHelper.findSnapView(lm)?.let(lm::getPosition) ?: -1
            }
        }
    }
}
