package mobi.garlavel.studio.container

import app.studio.di.StoreHolder
import app.studio.di.StudioRootComponent
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import studio.di.StudioDependencies

/**
 * The studio root component's entry: the builder of the studio's host screen, which the app's
 * fragment factory uses to open the studio, and what the host screen's component is built from.
 */
object ContainerModule {

    fun provideStoreHolder(rootComponent: StudioRootComponent): StoreHolder = object : StoreHolder {
        override val store: FragmentBuilder<*> = FragmentBuilder.create { StudioContainerFragment() }
    }

    /** The root component's app-wide objects under the names the studio screens' component reads them by. */
    fun provideDependencies(root: StudioRootComponent): StudioDependencies = object : StudioDependencies {
        override fun getContext() = root.context
        override fun api() = root.api()
        override fun getExoPlayerFactory() = root.exoPlayerFactory
        override fun getGeoCriterion() = root.geoCriterion
        override fun getGson() = root.gson
        override fun getInnerEventsTracker() = root.innerEventsTracker
        override fun getPrefs() = root.prefs
        override fun getResourcesProvider() = root.resourcesProvider
        override fun getRxActivityResultManager() = root.rxActivityResultManager
        override fun getStoreFactory() = root.storeFactory
        override fun getStudioCriterion() = root.studioCriterion
        override fun getStudioRouter() = root.publicationContentCache
        override fun getSessionStorage() = root.privacyConsentChecker
        override fun getSecureStorage() = root.adStateProvider
        override fun getMediaCache() = root.bitmapPoolHolder
        override fun getMonoGalleryMenuHandlerFactory() = root.monoGalleryMenuHandlerFactory
        override fun getPhotoLoader() = root.profileMenuFlags
        override fun getGeoEventsTracker() = root.geoEventsTracker
        override fun getStudioParams() = root.studioParams
        override fun getKeyboardController() = root.keyboardControllerProvider
    }
}
