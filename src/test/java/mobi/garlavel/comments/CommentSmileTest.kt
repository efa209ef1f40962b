package mobi.garlavel.comments

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/**
 * A signed-in user smiles at a comment from its menu: the server counts her smile and the row shows the count it
 * answered; a second smile from the menu takes it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CommentSmileTest {

    @Test
    fun aSmileChangesTheCount() {
        ReadyApp.start()
        ReadyApp.signIn()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://comment?id=c1&cid=m1")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        val comments = ReadyApp.runUntil {
            find(activity.supportFragmentManager)?.takeIf { it.comments.isNotEmpty() && it.view?.isShown == true }
        }
        val list = comments.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        fun row() = ReadyApp.runUntil { list.findViewHolderForAdapterPosition(1) }.itemView
        fun count() = row().requireViewById<TextView>(R.id.textViewCountLikes).text.toString()
        assertEquals(0, comments.comments[1].num.smiles)

        row().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // the comment's menu: Smile
        val smiled = ReadyApp.runUntil { comments.comments[1].takeIf { it.is_smiled } }
        assertEquals(1, smiled.num.smiles)
        ReadyApp.runUntil { count().takeIf { it == "1" } } // the row, bound again

        row().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val unsmiled = ReadyApp.runUntil { comments.comments[1].takeIf { !it.is_smiled } }
        assertEquals(0, unsmiled.num.smiles)
        ReadyApp.runUntil { count().takeIf { it == "0" } }
        assertTrue(comments.comments[0].num.smiles == 0)
    }

    private fun find(fm: FragmentManager): NewCommentsFragment? = fm.fragments.firstNotNullOfOrNull { f: Fragment ->
        f as? NewCommentsFragment ?: find(f.childFragmentManager)
    }
}
