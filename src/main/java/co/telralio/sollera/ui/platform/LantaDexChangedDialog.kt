package co.telralio.sollera.ui.platform

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.briroto.x.R

/**
 * Tells the user their bio links were changed; LantaDexDialogHelper shows at most one at a time.
 */
class LantaDexChangedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.bio_links_changed)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
