/*
 * Sets up the "email has been sent" screen of a data deletion request according to whether a user
 * session is active. Logged-in users get the authorized description with the change-email button
 * hidden. Everyone else gets the general description and a button whose clicks remove the hosting
 * fragment.
 */
package app.datadeletion

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding4.view.clicks
import auth.AuthSessionManager
import app.presenter.ContentPresenter
import co.briroto.x.R
import ui.view.base.ViewHolderBase
import javax.inject.Inject

class DataDeletionEmailDelegate @Inject constructor(
    private val fragment: Fragment,
    private val authSessionManager: AuthSessionManager
) : ContentPresenter() {
    /**
     * Removes only the injected fragment from its activity's support fragment manager;
     * requireActivity throws if the fragment is not attached at that moment.
     */
    private fun closeFragment() {
        fragment.requireActivity().supportFragmentManager
            .beginTransaction()
            .remove(fragment)
            .commit()
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        val changeEmailBtn = view3.findViewById<Button>(R.id.btnChangeEmail)
        val description = view3.findViewById<TextView>(R.id.tvDeletionRequestDesc)
        if (authSessionManager.isLoggedIn()) {
            description.setText(R.string.request_data_email_has_been_sent_description_authorized)
            changeEmailBtn.visibility = View.GONE
        } else {
            description.setText(R.string.request_data_email_has_been_sent_description)
            // The click subscription is passed to autoDispose, and each click closes the screen.
            changeEmailBtn.clicks().subscribe {
                closeFragment()
            }.autoDispose()
        }
    }
}
