package privacy2

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

interface PrivacyConsentChecker {

    /**
     * Reads the stored consent state without showing any dialog.
     */
    fun isAccepted(): Boolean

    /**
     * @return pairs of a flag telling whether the consent was accepted and an accompanying string.
     */
    fun requestConsentDialog(
        reason: String,
        activity: FragmentActivity
    ): Flow<Pair<Boolean, String>>
}
