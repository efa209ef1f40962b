package chat.invite

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.toast.ToastPosition
import co.telralio.toast.ToastPositionAnimator
import co.briroto.x.R
import io.reactivex.rxjava3.subjects.PublishSubject
import text.SpanBuilder

/**
 * Builds the top-anchored invite dialog and connects its buttons to the presenter's subjects.
 */
class InviteDialogCreator @Inject constructor(private val activity: Activity, private val innerToastFadeController: ToastPositionAnimator) {
    private val actionBarHeight: Int = activity.resources.getDimensionPixelSize(R.dimen.actionBarHeight)
    private val notificationPadding: Int = activity.resources.getDimensionPixelSize(R.dimen.notificationPadding)

    /**
     * Fades the toast on decorView out, and calls action only once that fade-out animation has
     * ended.
     */
    private fun showToastThen(decorView: View, action: () -> Unit) {
        innerToastFadeController.animateBottom(decorView, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                action.invoke()
            }
        }, ToastPosition.TOP)
    }

    /**
     * Every exit, close included, waits for the fade-out. Taps on the dialog body outside the
     * three buttons open the chat.
     */
    private fun bindButtons(dialogView: View, decorView: View, closeSubject: PublishSubject<Unit>, acceptSubject: PublishSubject<Unit>, rejectSubject: PublishSubject<Unit>, openChatSubject: PublishSubject<Unit>) {
        dialogView.findViewById<View>(R.id.btnAcceptInvite).setOnClickListener { showToastThen(decorView) { acceptSubject.onNext(Unit) } }
        dialogView.findViewById<View>(R.id.btnRejectInvite).setOnClickListener { showToastThen(decorView) { rejectSubject.onNext(Unit) } }
        dialogView.findViewById<View>(R.id.ivClose).setOnClickListener { showToastThen(decorView) { closeSubject.onNext(Unit) } }
        dialogView.setOnClickListener { showToastThen(decorView) { openChatSubject.onNext(Unit) } }
    }

    private fun bindDialogTexts(dialogView: View, title: String, inviterNick: String) {
        val message = activity.getString(R.string.messenger_admin_message_invite_you, inviterNick)
        // Styles the first inviterNick.length characters, which covers the nick only if the
        // formatted message starts with it.
        SpanBuilder
            .of(dialogView.findViewById<TextView>(R.id.tvInviteText), message)
            .style(1, 0, inviterNick.length)
            .commit()

        dialogView.findViewById<TextView>(R.id.tvChatTitle).text = title
    }

    fun createInviteDialog(title: String, inviterNick: String, closeSubject: PublishSubject<Unit>, acceptSubject: PublishSubject<Unit>, rejectSubject: PublishSubject<Unit>, openChatSubject: PublishSubject<Unit>): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(activity)
        val dialogView = activity.layoutInflater.inflate(R.layout.invite_dialog, null)
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        var decorView: View? = null

        // If the window is null, decorView stays null and the !! below throws.
        dialog.window?.also { window ->
            decorView = window.decorView
            // With the background cleared, only the inflated view is drawn, inset by
            // notificationPadding on every side.
            decorView!!.background = null
            decorView!!.setPadding(notificationPadding, notificationPadding, notificationPadding, notificationPadding)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            window.setLayout(-1, -2)
            window.attributes.apply {
                gravity = Gravity.TOP or Gravity.LEFT
                // Pinned top-left and pushed down by actionBarHeight, so it sits below the action
                // bar.
                y = actionBarHeight
            }
        }

        // Back and outside taps cannot dismiss it, so every exit goes through one of the subjects.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        bindDialogTexts(dialogView, title, inviterNick)
        bindButtons(dialogView, decorView!!, closeSubject, acceptSubject, rejectSubject, openChatSubject)
        return dialog
    }
}
