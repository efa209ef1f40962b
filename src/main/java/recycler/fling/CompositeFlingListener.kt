/*
 * Passes each fling to every registered FlingCallback, then lets the wrapped listener decide the
 * result; with no wrapped listener, the fling is reported as unhandled.
 */
package recycler.fling

import android.util.ArraySet
import androidx.recyclerview.widget.RecyclerView

class CompositeFlingListener(private val onFlingListener: RecyclerView.OnFlingListener?) : RecyclerView.OnFlingListener() {

    val listeners = ArraySet<FlingCallback>()

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        for (listener in listeners) {
            listener.onFling(velocityX, velocityY)
        }
        return onFlingListener?.onFling(velocityX, velocityY) == true
    }
}
