package app.region

import javax.inject.Inject
import mobi.garlavel.international.domain.RegionCode
import mobi.garlavel.rest.content.Region

/**
 * The chooser stays off, and every given region resolves to the USA default.
 */
class DefaultRegionPolicy @Inject constructor() : RegionPolicy {
    override val isRegionChooserEnabled = false

    override fun resolveChoice(region: Region) = RegionChoice.CHOOSE_DEFAULT

    override val defaultRegion: Region
        get() = Region(RegionCode.USA)
}
