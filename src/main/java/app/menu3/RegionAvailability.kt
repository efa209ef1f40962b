package app.menu3

import app.region.RegionPolicy

class RegionAvailability
constructor(
    private val regionChooser: RegionPolicy
) {

    // True when the region chooser is not enabled.
    fun isRegionUnset(): Boolean = !isRegionSelected()

    private fun isRegionSelected(): Boolean = regionChooser.isRegionChooserEnabled
}
