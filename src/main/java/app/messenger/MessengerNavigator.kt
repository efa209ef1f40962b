package app.messenger

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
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
                .replace(R.id.fragment, MessengerRegistrationFragment())
                .commit()
        }
    }

    /** The code-entry screen reads the number from its "phoneNumber" argument; back returns to the number. */
    fun openVerification(phoneNumber: String?) {
        val fragment = MessengerConfirmScreenFragment().apply { arguments = bundleOf("phoneNumber" to phoneNumber) }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * What ConfirmationPresenter calls once the code entry has confirmed the number (its name in the first
     * commit): the registration ends with that number.
     */
    fun openCodeEntry(phoneNumber: String?) = finishRegistration(phoneNumber)

    /**
     * The number is confirmed: the messenger's sign-up is over and its activity closes with RESULT_OK and the
     * number as "changed_phone", which the phone and profile settings that started it read.
     */
    fun finishRegistration(phoneNumber: String?) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("changed_phone", phoneNumber))
        activity.finish()
    }
}
