/*
 * Declares everything the studio component needs from the host app: REST access, preferences,
 * Gson, player, store and bitmap helpers, analytics, geo and consent services. It also declares
 * providers for objects tied to a specific activity. StudioInitializer supplies it through
 * DependenciesImpl, which resolves each member from the app component at access time.
 */
package app.studio.di

import app.activityresult.ActivityResultDispatcher
import ads.state.AdStateProvider
import app.analytics4.AnalyticsEventSender
import android.content.Context
import app.bitmap.BitmapPoolHolder
import com.google.gson.Gson
import app.consent.DependencyBase
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.rest.retrofit.Retrofit
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import privacy2.PrivacyConsentChecker
import app.profile.ProfileMenuFlags
import app.studio.publish.PublicationContentCache
import resources.ResourceProvider
import app.store.StoreFactory
import studio.brilarix.StudioLimitsHelper

interface StudioDependencies : DependencyBase {

    val eventsTracker: ProfileMenuFlags

    val innerEventsTracker: AnalyticsEventSender

    val geoProvider: GeoEventsTracker

    /**
     * Declared as a function rather than a property; the implementation reads retrofit.rest.value
     * on every call.
     */
    fun api(): Retrofit.FunRestInterface

    val prefs: AppPreferences

    val studioParams: StudioParams

    val context: Context

    val resourcesProvider: ResourceProvider

    val exoPlayerFactory: ExoPlayerFactory

    val rxActivityResultManager: ActivityResultDispatcher

    val storeFactory: StoreFactory

    val analytics: PublicationContentCache

    val gson: Gson

    val studioCriterion: StudioLimitsHelper

    val authSessionManager2: PrivacyConsentChecker

    val coroutinesDispatchersProvider2: AdStateProvider

    /**
     * Activity-bound objects are reached through providers that receive the AppCompatActivity when
     * used, instead of being held here directly.
     */
    val keyboardControllerProvider: KeyboardControllerProvider

    fun getConfig(): BitmapPoolHolder

    fun getGeoCriterion(): GeoCriterion

    /**
     * Like keyboardControllerProvider, gallery menu handlers are created per activity through the
     * returned factory.
     */
    fun getMonoGalleryMenuHandlerFactory(): MonoGalleryMenuHandlerFactory
}
