package privacy2

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow as Flow2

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
    ): Flow2<Pair<Boolean, String>>
}
