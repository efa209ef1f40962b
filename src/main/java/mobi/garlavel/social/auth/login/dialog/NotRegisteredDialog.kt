/*
 * Asks whether to register after sign-in finds no existing account, and reports the answer on a
 * Subject held by the dialog. The positive button emits one empty item and completes the subject;
 * the negative button signals an IllegalStateException. In both cases the dialog is dismissed with
 * state loss allowed, and only then is the result emitted.
 */
package mobi.garlavel.social.auth.login.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import rx.RxUtils
import co.briroto.x.R
import auth3.RegistrationType as AuthSystem
import subjects.Subject

class NotRegisteredDialog : DialogFragment() {

    /**
     * Created per dialog instance, so a recreated dialog starts with a new subject.
     */
    private val resultSubject: Subject<Any> = Subject.create()
    private var authType: AuthSystem? = null

    private val clickListener = DialogInterface.OnClickListener { dialogInterface, button ->
        onDialogButtonClicked(dialogInterface, button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments exist, they must hold an AuthSystem under ARG_AUTH_TYPE; a missing
            // value fails the non-null cast and throws.
            authType = it.getSerializable(ARG_AUTH_TYPE) as AuthSystem
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
            .setNegativeButton(R.string.general_not_now, clickListener)
            .setPositiveButton(R.string.general_sure, clickListener)
            .setMessage(R.string.sign_in_account_isnt_exists_alert_android)
            .create()
            .apply {
                // Back press and an outside touch cancel the dialog without going through
                // clickListener, so no result is emitted for them here.
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
    }

    private fun onDialogButtonClicked(dialogInterface: DialogInterface, button: Int) {
        when (button) {
            DialogInterface.BUTTON_POSITIVE -> {
                // dismissAllowingStateLoss returns Unit, so the also block runs after dismissal
                // and the return only ends the branch.
                return dismissAllowingStateLoss()
                    .also {
                        resultSubject.onNext(RxUtils.emptyItem())
                        resultSubject.onComplete()
                    }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                return dismissAllowingStateLoss()
                    .also {
                        // A refusal is delivered as an error rather than an item, so subscribers
                        // handle it on their error path.
                        resultSubject.onError(IllegalStateException("Register rejected"))
                    }
            }
            else -> {
                //Do Nothing
            }
        }
    }

    companion object {
        private const val ARG_AUTH_TYPE = "mobi.garlavel.social.auth.login.dialog.NotRegisteredDialog.ARG_AUTH_TYPE"
    }

}
