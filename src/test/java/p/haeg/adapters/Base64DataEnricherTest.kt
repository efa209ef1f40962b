/*
 * Runs Base64DataEnricher on an Unconfined dispatcher so its callback fires before enrich returns,
 * then reads the map it delivers, keyed by EnrichmentSource. The tag and HTML may arrive
 * Base64-encoded, with or without line wrapping, or as plain markup. The enricher is expected to
 * decode the encoded ones and pass plain ones on unchanged.
 */
package p.haeg.adapters

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Base64DataEnricherTest {

    /**
     * The result stays empty if the callback never runs, and the callback's first parameter is
     * ignored.
     */
    private fun enrich(tag: String?, html: String?): Map<EnrichmentSource, String?> {
        val params = AdapterRequestParams("creative-1", Any()).apply {
            this.tag = tag
            this.html = html
        }
        var result: Map<EnrichmentSource, String?> = emptyMap()
        Base64DataEnricher(Dispatchers.Unconfined).enrich(params) { _, enriched -> result = enriched }
        return result
    }

    @Test
    fun anEncodedTagAndCreativeReachTheCallbackDecoded() {
        val html = "<html><body><a href=\"https://landing.example\">ad</a></body></html>"
        val tag = "<script src=\"https://tag.example/t.js\"></script>"

        // DEFAULT wraps lines and NO_WRAP does not, so both encodings are covered.
        val enriched = enrich(
            Base64.encodeToString(tag.toByteArray(), Base64.DEFAULT),
            Base64.encodeToString(html.toByteArray(), Base64.NO_WRAP),
        )

        assertEquals(tag, enriched[EnrichmentSource.TAG])
        assertEquals(html, enriched[EnrichmentSource.HTML])
    }

    @Test
    fun markupThatIsNoBase64IsPassedOnAsItCame() {
        val enriched = enrich("<div>plain tag</div>", null)

        assertEquals("<div>plain tag</div>", enriched[EnrichmentSource.TAG])
        assertEquals(null, enriched[EnrichmentSource.HTML])
    }
}
