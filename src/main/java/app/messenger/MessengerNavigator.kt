package app.messenger

import javax.inject.Inject
import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import co.briroto.x.R
import mobi.garlavel.messenger.ui.registration.confirm.MessengerConfirmScreenFragment
import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment

/**
 * Moves between the messenger activity's phone registration screens, as PhoneRequestPresenter
 * does for the main screen: the number entry first, then the code entry for the number the code
 * was sent to. A recreated activity gets its screens back from the fragment manager.
 */
class MessengerNavigator @Inject constructor(private val activity: FragmentActivity) {

    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.layout, MessengerRegistrationFragment())
                .commit()
        }
    }

    /** The code-entry screen reads the number from its "phoneNumber" argument; back returns to the number. */
    fun openCodeEntry(phoneNumber: String?) {
        val fragment = MessengerConfirmScreenFragment().apply { arguments = bundleOf("phoneNumber" to phoneNumber) }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.layout, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** The number is confirmed: the messenger's sign-up is over and its activity closes with RESULT_OK. */
    fun finishRegistration() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
