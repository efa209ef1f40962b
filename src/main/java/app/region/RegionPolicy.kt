package app.region

import mobi.garlavel.rest.content.Region

/**
 * Decides whether the user may pick a region, and which region the app applies.
 */
interface RegionPolicy {
    /**
     * Whether the device region chooser is enable or not.
     */
    val isRegionChooserEnabled: Boolean

    /**
     * Returns which region should be set in the app based on the given region.
     */
    fun resolveChoice(region: Region): RegionChoice

    /**
     * The default region.
     */
    val defaultRegion: Region
}
