/*
 * Enriches an ad request by decoding its tag and HTML from Base64. Each value is paired with its
 * enrichment source and handed to the base class's enrich with the callback. Each lambda first
 * passes the raw value to AdViewOptions, then returns the decoded text.
 */
package p.haeg.adapters

import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class Base64DataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseDataEnricher(coroutineDispatcher), DataEnricher {

    override fun enrich(params: AdapterRequestParams, dataEnricherCallback: DataEnricherCallback) {
        enrich(
            params = params,
            callback = dataEnricherCallback,
            tag = Pair(
                EnrichmentSource.TAG,
                {
                    AdViewOptions.instance.process(params.tag)
                    params.tag.decodeBase64()
                }
            ),
            html = Pair(
                EnrichmentSource.HTML,
                {
                    AdViewOptions.instance.process(params.html)
                    params.html.decodeBase64()
                }
            )
        )
    }

    // Decodes valid Base64 input as UTF-8; anything else is returned unchanged
    fun String?.decodeBase64(): String? {
        return when {
            this == null -> null
            this.isEmpty() -> this
            // Input the validator rejects is treated as plain text and passed through untouched.
            !Base64Validator.isValid(this) -> this
            else -> {
                try {
                    return Base64.decode(this, Base64.DEFAULT).toString(StandardCharsets.UTF_8)
                } catch (ex: java.lang.Exception) {
                    ErrorLogger.log(ex)
                    return this
                }
            }
        }
    }

}
