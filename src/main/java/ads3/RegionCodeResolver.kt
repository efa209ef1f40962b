/*
 * Same shape as RegionCodeProvider: a nullable Region in, a code string out.
 */
package ads3

import mobi.garlavel.rest.content.Region

fun interface RegionCodeResolver {
    fun resolveRegionCode(region: Region?): String
}
