/*
 * Reports the region as unset exactly when the policy's chooser flag is false.
 */
package app.menu3

import app.region.RegionPolicy
import javax.inject.Inject

class RegionAvailability
@Inject constructor(
    private val regionChooser: RegionPolicy
) {

    fun isRegionUnset(): Boolean = !isRegionSelected()

    private fun isRegionSelected(): Boolean = regionChooser.isRegionChooserEnabled
}
