package forceupdate

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.terms.session.AuthSessionFlag
import co.briroto.x.R
import ui.view.base.ViewAttachable
import javax.inject.Inject

/**
 * Shows the forced-update popup over a menu screen. Showing it uses up this session's turn and
 * starts the wait of [ForceUpdatePrefs], so [ForceUpdatePopupCriterion] lets it through again only
 * later.
 */
class ForceUpdatePresenter @Inject constructor(
    private val fragment: Fragment,
    private val interactor: ForceUpdateInteractor,
    private val prefs: ForceUpdatePrefs,
    private val userSession: AuthSessionFlag,
) : ViewAttachable {

    private var dialog: AlertDialog? = null

    override fun attach(view: View, args: Bundle) {
        if (dialog != null) return
        dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.force_update_title)
            .setMessage(R.string.force_update_message)
            .setCancelable(interactor.isDismissible)
            .setPositiveButton(R.string.force_update_button) { _, _ -> interactor.onUpdateClicked() }
            .setOnDismissListener { dialog = null }
            .show()
        userSession.deactivate()
        prefs.lastShownTime = System.currentTimeMillis()
        interactor.onShown()
    }

    override fun detach() {
        dialog?.dismiss()
        dialog = null
    }
}
