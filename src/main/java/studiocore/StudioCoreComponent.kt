/*
 * Lists the app-wide objects that the studio screens' components read from the studio root. All of
 * them are read-only properties except api(), which is a function returning the REST interface.
 * Several members have the same name and type as members of ObmeVanDependencies, so a class
 * implementing both interfaces satisfies each pair with one property.
 */
package studiocore

import android.content.Context
import ads.state.AdStateProvider
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.bitmap.BitmapPoolHolder
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import app.profile.ProfileMenuFlags
import app.store.StoreFactory
import app.studio.di.KeyboardControllerProvider
import app.studio.di.MonoGalleryMenuHandlerFactory
import app.studio.publish.PublicationContentCache
import com.google.gson.Gson
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.rest.retrofit.Retrofit
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider
import studio.brilarix.StudioLimitsHelper

/**
 * What the studio root component hands on to the studio screens' components: the app-wide
 * objects it got through StudioDependencies (StudioComponentFactory implements each getter).
 */
interface StudioCoreComponent {
    val publicationContentCache: PublicationContentCache
    val monoGalleryMenuHandlerFactory: MonoGalleryMenuHandlerFactory
    /**
     * Declared as a function, not a property, so an implementer supplies it with fun api() rather
     * than a val.
     */
    fun api(): Retrofit.FunRestInterface
    val context: Context
    val exoPlayerFactory: ExoPlayerFactory
    val geoCriterion: GeoCriterion
    val gson: Gson
    val innerEventsTracker: AnalyticsEventSender
    val prefs: AppPreferences
    val resourcesProvider: ResourceProvider
    /**
     * Named rxActivityResultManager here but activityResultManager in ObmeVanDependencies, so a
     * class implementing both needs a property under each name.
     */
    val rxActivityResultManager: ActivityResultDispatcher
    val storeFactory: StoreFactory
    val studioCriterion: StudioLimitsHelper
    val privacyConsentChecker: PrivacyConsentChecker
    val adStateProvider: AdStateProvider
    val bitmapPoolHolder: BitmapPoolHolder
    val profileMenuFlags: ProfileMenuFlags
    val geoEventsTracker: GeoEventsTracker
    val studioParams: StudioParams
    val keyboardControllerProvider: KeyboardControllerProvider
}
