package mobi.garlavel.map

import androidx.fragment.app.Fragment
import app.util2.fragmentArgumentOr

/**
 * The map screen; FragmentScreens.mapScreen opens it, with the geo requests shown on start when asked.
 */
class GarlaVelMapFragment : Fragment() {

    /** Whether the geo requests open as soon as the map shows. */
    val showRequestsOnStart: Boolean by fragmentArgumentOr("PARAM_SHOW_REQUESTS_ON_START", false)
}
