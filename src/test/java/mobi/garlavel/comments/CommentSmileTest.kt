package mobi.garlavel.comments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A signed-in user smiles at a comment from its menu: the server counts her smile and the row shows the count it
 * answered; the row's smile icon on the smiled comment takes it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CommentSmileTest {

    @Test
    fun aSmileChangesTheCount() {
        val (_, comments) = CommentsSheet.open()
        val list = comments.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        // the row of the second comment, bound again as its count changes
        fun count() = ReadyApp.runUntil { list.findViewHolderForAdapterPosition(1) }.itemView
            .requireViewById<TextView>(R.id.textViewCountLikes).text.toString()
        assertEquals(0, comments.comments[1].num.smiles)

        CommentsSheet.pick(comments, 1, 1) // Smile
        val smiled = ReadyApp.runUntil { comments.comments[1].takeIf { it.is_smiled } }
        assertEquals(1, smiled.num.smiles)
        ReadyApp.runUntil { count().takeIf { it == "1" } }
        assertEquals(0, comments.comments[0].num.smiles)

        // the row's own smile icon
        ReadyApp.runUntil { list.findViewHolderForAdapterPosition(1) }.itemView.requireViewById<View>(R.id.imageViewSmile).performClick()
        val unsmiled = ReadyApp.runUntil { comments.comments[1].takeIf { !it.is_smiled } }
        assertEquals(0, unsmiled.num.smiles)
        ReadyApp.runUntil { count().takeIf { it == "0" } }
    }
}
