package app.ads.intent

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a chat's newest messages in sight while its input grows: when the input gets taller (a
 * new line, a paste) and the list shows its bottom row, the list stays at the bottom.
 */
object ChatInputLinker {

    fun link(input: EditText, list: RecyclerView) {
        input.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val grew = bottom - top > oldBottom - oldTop
            val layoutManager = list.layoutManager as? LinearLayoutManager
            // In the chat's reversed layout position 0 is the bottom row.
            if (grew && layoutManager?.findFirstVisibleItemPosition() == 0) {
                list.scrollToPosition(0)
            }
        }
    }
}
