package innerstats

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.garlavel.analytics.inner.json.InnerStatEvent
import mobi.garlavel.analytics.inner.json.InnerStatEvents
import mobi.garlavel.jobs.work.status.AppStatusWork
import mobi.garlavel.rest.retrofit.Retrofit

/**
 * AppStatusWork's processor for the inner stats: posts a batch to the DWH "events" endpoint, each
 * event stamped with its sending time and turned into its JSON object.
 */
class InnerStatsEventsSender(
    private val dwh: Retrofit.DWHInterface,
    private val gson: Gson
) : AppStatusWork.EventProcessor<InnerStatEvent> {

    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type

    override fun accepts(event: AppStatusWork.Event): Boolean = event is InnerStatEvent

    override fun process(events: List<InnerStatEvent>): AppStatusWork.EventProcessor.ProcessResult {
        val now = System.currentTimeMillis()
        val body = InnerStatEvents(events.map { event ->
            event.eventSendingTimestamp = now
            gson.fromJson<Map<String, Any?>>(gson.toJsonTree(event), mapType)
        })
        val response = dwh.collectDwhStats(body).execute()
        return if (response.isSuccessful) {
            AppStatusWork.EventProcessor.ProcessResult.Success
        } else {
            AppStatusWork.EventProcessor.ProcessResult.Failure
        }
    }
}
