package mobi.garlavel.comments

import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import co.briroto.x.R
import mobi.garlavel.dialog.AbuseBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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
        val (activity, comments) = CommentsSheet.open()
        CommentsSheet.pick(comments, 1, 2) // Report

        val sheet = ReadyApp.runUntil {
            (comments.childFragmentManager.fragments.firstOrNull { it is AbuseBottomSheetDialog } as? AbuseBottomSheetDialog)?.dialog as? AlertDialog
        }
        ReadyApp.runUntil { sheet.listView.onItemClickListener } // the sheet takes item clicks once shown
        sheet.listView.performItemClick(null, 2, 2) // spam
        val thanks = activity.getString(R.string.comments_comment_action_abuse_notification)
        ReadyApp.runUntil { ReadyApp.roots(activity).flatMap { ReadyApp.texts(it) }.takeIf { thanks in it } }
        assertEquals(listOf(BackendServer.Abuse("c1", "m2", "u1", "spam")), ReadyApp.backend.abuses)
    }
}
