/*
 * Parses a native-ad config response into four landing-page detail objects, stored in the raw JSON
 * under "l_page", "l_dpage", "a_l_page" and "l_d". parseConfig runs the base parsing first and
 * then each field parser. Each parser deserializes its JSON object with Gson or falls back to an
 * empty details object. The lateinit fields are set only by parseConfig, so reading one before it
 * has run throws UninitializedPropertyAccessException.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import org.json.JSONObject

class NativeAdLandingConfig(obj: JSONObject?) : BaseMediatorConfig(obj, "native") {

    lateinit var landingPageByCallToAction: RefGenericConfigQuanoFenDetails
    lateinit var landingPageByDescription: RefGenericConfigQuanoFenDetails
    lateinit var alternativeLandingPage: RefGenericConfigQuanoFenDetails
    lateinit var landingPageData: RefGenericConfigQuanoFenDetails

    override fun parseConfig() {
        // Base parsing runs before the fields are read from apiRawResponse.
        super.parseConfig()
        parseLandingPageByCallToAction()
        parseLandingPageByDescription()
        parseAlternativeLandingPage()
        parseLandingPageData()
    }

    private fun parseAlternativeLandingPage() {
        // optJSONObject yields null for a missing or non-object key, and the field then gets a
        // default instance; the same happens when apiRawResponse is null.
        val field = apiRawResponse?.optJSONObject("a_l_page")?.let {
            // The object goes through toString because Gson is given JSON text here, not an
            // org.json object.
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        }
        alternativeLandingPage = field ?: RefGenericConfigQuanoFenDetails()
    }

    private fun parseLandingPageByCallToAction() {
        val field = apiRawResponse?.optJSONObject("l_page")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        }
        landingPageByCallToAction = field ?: RefGenericConfigQuanoFenDetails()
    }

    private fun parseLandingPageByDescription() {
        val field = apiRawResponse?.optJSONObject("l_dpage")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        }
        landingPageByDescription = field ?: RefGenericConfigQuanoFenDetails()
    }

    private fun parseLandingPageData() {
        val field = apiRawResponse?.optJSONObject("l_d")?.let {
            gson.fromJson(
                it.toString(),
                RefGenericConfigQuanoFenDetails::class.java
            )
        }
        landingPageData = field ?: RefGenericConfigQuanoFenDetails()
    }
}
