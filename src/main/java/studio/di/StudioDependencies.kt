/*
 * Lists everything the studio component takes from outside: context, REST interface, player
 * factory, preferences, analytics, storage and helper objects. Each member is a plain getter, and
 * the implementer decides whether it returns a shared instance or a new one. Several return types
 * differ from what the getter name suggests, so go by the return type when wiring or calling
 * these.
 */
package studio.di

import android.content.Context
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.bitmap.BitmapPoolHolder
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.player.ExoPlayerFactory
import app.prefs.AppPreferences
import app.profile.ProfileMenuFlags
import app.studio.di.KeyboardControllerProvider
import app.studio.di.MonoGalleryMenuHandlerFactory
import app.studio.publish.PublicationContentCache
import app.store.StoreFactory
import ads.state.AdStateProvider
import com.google.gson.Gson
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.rest.retrofit.Retrofit
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider
import studio.brilarix.StudioLimitsHelper

interface StudioDependencies {
    fun getContext(): Context
    fun api(): Retrofit.FunRestInterface
    fun getExoPlayerFactory(): ExoPlayerFactory
    fun getGeoCriterion(): GeoCriterion
    fun getGson(): Gson
    fun getInnerEventsTracker(): AnalyticsEventSender
    fun getPrefs(): AppPreferences
    fun getResourcesProvider(): ResourceProvider
    fun getRxActivityResultManager(): ActivityResultDispatcher
    fun getStoreFactory(): StoreFactory
    fun getStudioCriterion(): StudioLimitsHelper
    /**
     * Supplies a PublicationContentCache; the return type, not the getter name, says what is
     * provided.
     */
    fun getStudioRouter(): PublicationContentCache
    fun getSessionStorage(): PrivacyConsentChecker
    fun getSecureStorage(): AdStateProvider
    fun getMediaCache(): BitmapPoolHolder
    /**
     * StudioModule reads this through a Provider to create the activity-bound
     * MonoGalleryMenuHandler.
     */
    fun getMonoGalleryMenuHandlerFactory(): MonoGalleryMenuHandlerFactory
    fun getPhotoLoader(): ProfileMenuFlags
    fun getGeoEventsTracker(): GeoEventsTracker
    fun getStudioParams(): StudioParams
    /**
     * StudioModule reads this through a Provider to obtain the activity-bound KeyboardController.
     */
    fun getKeyboardController(): KeyboardControllerProvider
}
