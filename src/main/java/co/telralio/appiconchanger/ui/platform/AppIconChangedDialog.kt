/*
 * Shows a dialog confirming an app icon, with a title, an icon image and a close button, all taken
 * from dialog_app_icon_changed. The title is a format string resource filled with a second string
 * resource, the icon name. Both that name and the image id are read from the arguments bundle
 * under the ICON_NAME and MIPMAP_ID keys. The dialog can be closed with the button or by tapping
 * outside it.
 */
package co.telralio.appiconchanger.ui.platform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import co.telralio.subscriptions.appiconchanger.api.R.string
import co.telralio.subscriptions.appiconchanger.api.R.style
import co.telralio.subscriptions.appiconchanger.impl.R

class AppIconChangedDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog window is created, which is why it is called in
        // onCreate and not in a later callback.
        setStyle(STYLE_NORMAL, style.AppIconChangedDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_app_icon_changed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeBtn = view.findViewById<AppCompatTextView>(R.id.close_button)
        val titleTextView = view.findViewById<AppCompatTextView>(R.id.title)
        val iconImageView = view.findViewById<ImageView>(R.id.icon)

        // When arguments is null, the title and icon keep their layout defaults. When a bundle is
        // present, both keys must hold valid resource ids, because getInt returns 0 for a missing
        // key and getString(0) throws Resources.NotFoundException.
        arguments?.let { args ->
            titleTextView.text = String.format(getString(string.stringResourceId), getString(args.getInt(ICON_NAME)))
            iconImageView.setImageResource(args.getInt(MIPMAP_ID))
        }
        closeBtn.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The call is made in onStart because the dialog object exists by then. The safe call
        // skips it when no dialog is present.
        dialog?.setCanceledOnTouchOutside(true)
    }

    companion object {
        private const val ICON_NAME = "ICON_NAME"
        private const val MIPMAP_ID = "MIPMAP_ID"
    }
}
