package mobi.garlavel.map.intro

import androidx.fragment.app.Fragment

/**
 * The map tab's introduction, shown before the map is first opened; the menu keeps its tabs over it.
 */
class MapsIntroFragment : Fragment()
