/*
 * Shows each dialog from ChatDialogsCreator on a Robolectric activity, presses a button on the
 * newest AlertDialog, and checks the stream's result. press finds the dialog through
 * ShadowAlertDialog. It then idles the main looper so the click's callback reaches the subscriber
 * before the assertions run.
 */
package chat.search

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** A confirmation only answers when confirmed; a choice answers both ways. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatDialogsCreatorTest {
    private val dialogs = ChatDialogsCreator(Robolectric.buildActivity(Activity::class.java).setup().get())

    @Test
    fun removingAMemberGoesOnOnlyWhenConfirmed() {
        val cancelled = dialogs.showRemoveMemberDialog("zoe").test()
        press(DialogInterface.BUTTON_NEGATIVE)
        // Cancelling ends the stream with completion alone, without a value.
        cancelled.assertNoValues().assertComplete()

        val confirmed = dialogs.showRemoveMemberDialog("zoe").test()
        press(DialogInterface.BUTTON_POSITIVE)
        confirmed.assertValue(true).assertComplete()
    }

    @Test
    fun leavingAChatAnswersWhichWay() {
        val delete = dialogs.showLeaveChatDialog().test()
        press(DialogInterface.BUTTON_NEGATIVE)
        // The negative button on the leave dialog gives false rather than ending empty.
        delete.assertValue(false)
    }

    private fun press(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
