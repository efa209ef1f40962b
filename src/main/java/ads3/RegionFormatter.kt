package ads3

import mobi.garlavel.rest.content.Region

/**
 * Formats a region as the value of the region request header (see ProjectConfig.getRegionFormatter).
 */
fun interface RegionFormatter {
    fun format(region: Region?): String
}
