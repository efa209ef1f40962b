package app.phonestate

import app.prefs.AppPreferences
import javax.inject.Inject
import mobi.garlavel.gallery.items.elements.phone.model.PhoneState

/**
 * Whether the user's phone number was confirmed on this device, kept in the app's preferences by
 * the state's ordinal (the enum's order is fixed for that); unknown reads as not verified.
 */
class PhoneStateRepository @Inject constructor(private val prefs: AppPreferences) {

    fun currentState(): PhoneState =
        PhoneState.entries.getOrElse(prefs.getInt2(KEY, PhoneState.NOT_VERIFIED.ordinal)) { PhoneState.NOT_VERIFIED }

    fun saveState(state: PhoneState) {
        prefs.putInt2(KEY, state.ordinal)
    }

    private companion object {
        const val KEY = "phone.state"
    }
}
