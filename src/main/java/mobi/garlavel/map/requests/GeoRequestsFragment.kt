package mobi.garlavel.map.requests

import androidx.fragment.app.Fragment
import app.util2.fragmentArgumentOr

/**
 * The user's incoming geo requests, opened from the map or a profile.
 */
class GeoRequestsFragment : Fragment() {

    /** Whether the screen was opened from a profile rather than from the map. */
    val fromProfile: Boolean by fragmentArgumentOr("ARG_FROM_PROFILE", false)

    private var onCloseListener: (() -> Unit)? = null

    /** Called once when the screen is closed, so the map can reload what accepted or rejected requests changed. */
    fun setOnCloseListener(listener: (() -> Unit)?) {
        onCloseListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRemoving) onCloseListener?.invoke()
    }
}
