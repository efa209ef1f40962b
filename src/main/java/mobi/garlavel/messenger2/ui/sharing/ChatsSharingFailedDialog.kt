/*
 * Shows the names whose sharing failed and asks the user to confirm or dismiss. newInstance stores
 * the names in the arguments, onCreate reads them back, and onCreateDialog inflates the layout and
 * binds the message and buttons. A confirmation is reported through confirmations and is not
 * handled here.
 */
package mobi.garlavel.messenger2.ui.sharing

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import bundle.ext.BundleBuilder
import bundle.ext.createBundle
import co.briroto.x.R
import io.reactivex.rxjava3.subjects.PublishSubject

class ChatsSharingFailedDialog : DialogFragment() {

    /**
     * A PublishSubject reaches only the subscribers present at the click, and each fragment
     * instance owns its own, so a recreated dialog starts with no subscribers.
     */
    private val confirmRelay: PublishSubject<Unit> = PublishSubject.create()

    val confirmations: PublishSubject<Unit> get() = confirmRelay

    companion object {
        private const val FAILED_NAMES_KEY = "FAILED_NAMES"

        private fun BundleBuilder.putFailedNames(failedNames: List<String>) {
            putStringArray(FAILED_NAMES_KEY, failedNames.toTypedArray())
        }

        fun newInstance(failedNames: List<String>): ChatsSharingFailedDialog {
            return ChatsSharingFailedDialog().apply {
                arguments = createBundle {
                    putFailedNames(failedNames)
                }
            }
        }
    }

    private lateinit var names: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments give an empty list, so the message is formatted with an empty name
        // string.
        names = arguments?.getStringArray(FAILED_NAMES_KEY)?.toList() ?: emptyList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(
            requireActivity(),
            R.style.ThemeOverlay_AppCompat_Dialog
        ).apply {
            val content = requireActivity().layoutInflater.inflate(R.layout.resend_meme_dialog, null)
            setView(content)
            bindViews(content)
        }.create()
    }

    fun bindViews(view: View) {
        view.findViewById<TextView>(R.id.message).text = getString(
            R.string.messenger_chat_sharing_popup_delivery_failed,
            names.joinToString(", ")
        )
        view.findViewById<Button>(R.id.no).setOnClickListener(::dismissDialog)
        view.findViewById<Button>(R.id.yes).setOnClickListener(::onConfirmClicked)
    }

    private fun dismissDialog(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Only emits; the dialog stays open until a subscriber or the no button dismisses it.
     */
    private fun onConfirmClicked(view: View) {
        confirmRelay.onNext(Unit)
    }
}
