package mobi.garlavel.profile.settings.common.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util2.fragmentArgument

/**
 * The settings of which news the user gets; MyNewsSettingsActivity opens it with the types turned off.
 */
class MyNewsSettingsFragment : Fragment() {

    /** The news types the user has turned off, as the backend sent them. */
    val disabledTypes: ArrayList<String> by fragmentArgument(ARG_DISABLED_TYPES)

    companion object {
        private const val ARG_DISABLED_TYPES = "ARG_DISABLED_TYPES"

        @JvmStatic
        fun newInstance(disabledTypes: ArrayList<String>) = MyNewsSettingsFragment().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_DISABLED_TYPES, disabledTypes) }
        }
    }
}
