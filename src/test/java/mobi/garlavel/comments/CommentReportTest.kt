package mobi.garlavel.comments

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.dialog.AbuseBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ReadyApp
import start.StartApp

/**
 * A signed-in user reports a comment: its menu's Report opens the abuse sheet, whose reason goes to the server with
 * the comment, and the screen thanks her.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CommentReportTest {

    @Test
    fun aReportIsSentThroughTheActionSheet() {
        ReadyApp.start()
        ReadyApp.signIn()
        val intent = ReadyApp.route(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://comment?id=c1&cid=m1")))
        val activity = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        val comments = ReadyApp.runUntil {
            find(activity.supportFragmentManager)?.takeIf { it.comments.isNotEmpty() && it.view?.isShown == true }
        }
        val list = comments.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        ReadyApp.runUntil { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2) // the comment's menu: Report

        val sheet = ReadyApp.runUntil {
            (comments.childFragmentManager.fragments.firstOrNull { it is AbuseBottomSheetDialog } as? AbuseBottomSheetDialog)?.dialog as? AlertDialog
        }
        ReadyApp.runUntil { sheet.listView.onItemClickListener } // the sheet takes item clicks once shown
        sheet.listView.performItemClick(null, 2, 2) // spam
        val thanks = activity.getString(R.string.comments_comment_action_abuse_notification)
        ReadyApp.runUntil { ReadyApp.roots(activity).flatMap { ReadyApp.texts(it) }.takeIf { thanks in it } }
        assertEquals(listOf(BackendServer.Abuse("c1", "m2", "u1", "spam")), ReadyApp.backend.abuses)
    }

    private fun find(fm: FragmentManager): NewCommentsFragment? = fm.fragments.firstNotNullOfOrNull { f: Fragment ->
        f as? NewCommentsFragment ?: find(f.childFragmentManager)
    }
}
