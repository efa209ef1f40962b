package textposteditordi

import ads.state.AdStateProvider
import android.content.Context
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.core.ErrorConsumer
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.prefs.AppPreferences
import app.result.ResultListenerRegistry
import app.store.StoreFactory
import app.studio.coordinator.StudioMediaNavigator
import app.studio.publish.StudioPublishUseCase
import resources.ResourceProvider
import studio.brilarix.StudioLimitsHelper
import studio.lordetia.StudioMediaValidator
import zenderio.StudioBoundariesController

/**
 * What the text-post editor (ObmeVanFragment) is built from; the studio component extends it so
 * StudioModule can hand itself to the editor's builder. Names and types follow the studio
 * component's getters and the other features' dependency interfaces.
 */
interface ObmeVanDependencies {
    val storeFactory: StoreFactory
    val coroutinesDispatchersProvider: AdStateProvider
    val context: Context
    val studioCriterion: StudioLimitsHelper
    val boundariesController: StudioBoundariesController
    val studioPublishUseCase: StudioPublishUseCase
    val postMediaProvider: ErrorConsumer
    val studioMediaValidator: StudioMediaValidator
    val resourcesProvider: ResourceProvider
    val activityResultManager: ActivityResultDispatcher
    val geoCriterion: GeoCriterion
    val geoEventsTracker: GeoEventsTracker
    val prefs: AppPreferences
    val innerEventsTracker: AnalyticsEventSender
    val resultListenerManager: ResultListenerRegistry
    val studioAnalytics: StudioMediaNavigator
}
