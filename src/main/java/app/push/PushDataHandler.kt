/*
 * Handles a push payload by parsing it, passing any endpoints value from its JSON data context to
 * the domain handler, and recording the push as displayed, using the provider's title as the
 * token.
 */
package app.push

import app.callbacks.DataListener
import app.callbacks.DomainsHandler
import app.explore.parser.DataParser
import explore.titles.TitleProvider
import org.json.JSONObject
import push.PushTracker

class PushDataHandler(
    private val eventTracker: PushTracker,
    private val pushTokenProvider: TitleProvider,
    private val dataParser: DataParser,
    private val changeDomainHandler: DomainsHandler
) : DataListener {

    override fun onDataReceived(data: Map<String, String>) {
        val params = dataParser.parse(data)
        // This is null when dataContext is null. A missing key makes optString return its default
        // rather than null, and a dataContext that is not valid JSON makes JSONObject throw.
        val endpoints =
            params.dataContext?.let { JSONObject(it).optString("endpoints") }
        changeDomainHandler.handle(endpoints)
        eventTracker.trackPushDisplayed(
            pushToken = pushTokenProvider.title,
            pushType = "text",
            pushTypeId = params.pushTypeId,
            null,
            null,
            pushCause = params.pushCause,
            0,
            false,
            null, null, null, null, null, null, null, null, null, null, null
        )
    }
}
