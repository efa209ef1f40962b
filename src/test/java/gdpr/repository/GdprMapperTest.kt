package gdpr.repository

import com.google.gson.Gson
import gdpr.dto.GvlDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A served vendor list, read by Gson, comes out of GdprMapper as the keyed domain list. */
class GdprMapperTest {

    private fun item(key: Int, name: String) = """{"key":$key,"id":$key,"name":"$name","description":"d$key"}"""

    @Test
    fun mapsServedVendorListToDomainList() {
        val json = """{"vendorListVersion":42,"gvlSpecificationVersion":3,"lastUpdated":"2024-05-02T16:05:28Z",
            "vendors":[${item(7, "Ads Inc")}],"features":[],"purposes":[${item(1, "Store")}, ${item(1, "Store info")}],
            "specialPurposes":[],"stacks":[],
            "specialFeatures":[{"key":5,"id":5,"name":"Geo","purposes":[1],"legIntPurposes":[2],"flexiblePurposes":[],
              "specialPurposes":[],"features":[3],"specialFeatures":[1],"usesCookies":true,"cookieMaxAgeSeconds":86400,
              "cookieRefresh":false,"dataRetention":{"stdRetention":30,"purposes":{"1":10},"specialPurposes":{}},
              "urls":[{"langId":"fr","privacy":"p-fr"},{"langId":"en","privacy":"p-en","legIntClaim":"li-en"}]}]}"""

        val list = GdprMapper.mapGvl(Gson().fromJson(json, GvlDto::class.java))

        assertEquals(42, list.vendorListVersion)
        assertEquals("Ads Inc", list.vendors.getValue(7).title)
        assertFalse(list.vendors.getValue(7).status)
        assertEquals("Store info", list.purposes.getValue(1).title)
        val geo = list.specialFeatures.getValue(5)
        assertEquals(listOf(1), geo.consentPurposes)
        assertEquals(mapOf("1" to 10), geo.descriptionLegal)
        assertEquals("p-en", geo.policyUrl)
        assertEquals("li-en", geo.deletedDisclosures)
    }
}
