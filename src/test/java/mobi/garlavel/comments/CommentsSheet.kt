package mobi.garlavel.comments

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp

/** The comments sheet as a comment link opens it, for the comments tests (one app start a class). */
internal object CommentsSheet {

    /** Starts the app (signing the stand-in's user in when [signIn]) and follows post c1's comment link: the main screen and the sheet once it lists comments. */
    fun open(signIn: Boolean = true): Pair<MenuActivity, NewCommentsFragment> {
        ReadyApp.start()
        if (signIn) ReadyApp.signIn()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://comment?id=c1&cid=m1")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        return activity to ReadyApp.runUntil {
            find(activity.supportFragmentManager)?.takeIf { it.comments.isNotEmpty() && it.view?.isShown == true }
        }
    }

    /** Taps the row at [position] and picks [item] of its comment's menu (0 Reply, 1 Smile, 2 Report). */
    fun pick(comments: NewCommentsFragment, position: Int, item: Int) {
        val list = comments.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        ReadyApp.runUntil { list.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
    }

    private fun find(fm: FragmentManager): NewCommentsFragment? = fm.fragments.firstNotNullOfOrNull { f: Fragment ->
        f as? NewCommentsFragment ?: find(f.childFragmentManager)
    }
}
