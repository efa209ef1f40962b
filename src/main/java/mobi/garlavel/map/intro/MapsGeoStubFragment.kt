package mobi.garlavel.map.intro

import androidx.fragment.app.Fragment

/**
 * The map tab's stand-in screen while geo features are off; the menu keeps its tabs over it.
 */
class MapsGeoStubFragment : Fragment()
