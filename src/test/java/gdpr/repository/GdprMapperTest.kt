/*
 * Parses a hand-written vendor list with Gson into GvlDto and maps it with GdprMapper.mapGvl, then
 * checks the keyed maps and vendor fields of the result. The input includes two purposes with the
 * same key and vendor URLs in two languages, to show which entry each of these cases keeps.
 */
package gdpr.repository

import com.google.gson.Gson
import gdpr.dto.GvlDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A served vendor list, read by Gson, comes out of GdprMapper as the keyed domain list. */
class GdprMapperTest {

    /**
     * Builds an entry whose key and id are the same number, so the maps can be read with
     * getValue(key).
     */
    private fun item(key: Int, name: String) = """{"key":$key,"id":$key,"name":"$name","description":"d$key"}"""

    @Test
    fun mapsServedVendorListToDomainList() {
        val json = """{"vendorListVersion":42,"gvlSpecificationVersion":3,"tcfPolicyVersion":4,"lastUpdated":"2024-05-02T16:05:28Z",
            "specialFeatures":[${item(5, "Geo")}],"features":[],"purposes":[${item(1, "Store")}, ${item(1, "Store info")}],
            "specialPurposes":[],"stacks":[],
            "vendors":[{"key":7,"id":7,"name":"Ads Inc","purposes":[1],"legIntPurposes":[2],"flexiblePurposes":[],
              "specialPurposes":[],"features":[3],"specialFeatures":[1],"usesCookies":true,"cookieMaxAgeSeconds":86400,
              "cookieRefresh":false,"dataRetention":{"stdRetention":30,"purposes":{"1":10},"specialPurposes":{}},
              "urls":[{"langId":"fr","privacy":"p-fr"},{"langId":"en","privacy":"p-en","legIntClaim":"li-en"}]}]}"""

        val list = GdprMapper.mapGvl(Gson().fromJson(json, GvlDto::class.java))

        assertEquals(42, list.vendorListVersion)
        // The policy version comes from tcfPolicyVersion (4), not gvlSpecificationVersion (3).
        assertEquals(4, list.policyVersion)
        assertEquals("Geo", list.specialFeatures.getValue(5).title)
        // A mapped special feature starts with status false.
        assertFalse(list.specialFeatures.getValue(5).status)
        // Both purposes have key 1; the later one, "Store info", is the one kept in the map.
        assertEquals("Store info", list.purposes.getValue(1).title)
        val ads = list.vendors.getValue(7)
        assertEquals("Ads Inc", ads.name)
        assertEquals(listOf(1), ads.consentPurposes)
        // dataRetention.purposes ends up as descriptionLegal, with its string keys unchanged.
        assertEquals(mapOf("1" to 10), ads.descriptionLegal)
        // The "en" entry is chosen although "fr" comes first, and its legIntClaim becomes
        // deletedDisclosures.
        assertEquals("p-en", ads.policyUrl)
        assertEquals("li-en", ads.deletedDisclosures)
    }
}
