/*
 * Factory functions that build the studio's shared helpers and the fragment builders for its
 * sub-features. Navigation helpers wrap the FlowRouter. Activity-bound helpers such as the
 * keyboard controller and the gallery menu handler are taken from their providers and tied to the
 * hosting activity. Each feature builder receives the StudioComponent, so that fragment reads its
 * dependencies from the component.
 */
package studio.di

import androidx.appcompat.app.AppCompatActivity
import app.telmevia.providers.FragmentBuilder
import app.deviceid.KeyboardController
import app.studio.coordinator.StudioMediaNavigator
import app.studio.di.KeyboardControllerProvider
import app.studio.di.MonoGalleryMenuHandler
import app.studio.di.MonoGalleryMenuHandlerFactory
import crop.state.CropStateController
import crop.state.CropStateControllerImpl
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.studio.editing.StudioEditingFragment
import mobi.garlavel.studio.importing.StudioImportFragment
import mobi.garlavel.studio.tags.StudioTagsFragment
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment
import app.navigation2.FlowRouter
import app.result.ResultListenerRegistry
import studio.cyvonex.ImageBoundariesRepository
import studio.cyvonex.ImageBoundariesRepositoryImpl
import javax.inject.Provider

abstract class StudioModule {

    /**
     * All factories live in the companion, so they can be called without an instance of the
     * abstract class.
     */
    companion object {
        fun createStudioActions(
            router: FlowRouter,
            studioActionsProvider: MonoGalleryMenuHandler
        ): StudioMediaNavigator {
            return StudioMediaNavigator(router, studioActionsProvider)
        }

        /**
         * The REST interface is read from the provider only when the repository is built.
         */
        fun createTagsRepository(funRestInterface: Provider<Retrofit.FunRestInterface>): ImageBoundariesRepository =
            ImageBoundariesRepositoryImpl(funRestInterface.get())

        fun createStudioAdapter(): CropStateController = CropStateControllerImpl()

        /**
         * Calls get on the provider every time this runs, then asks the result for a controller
         * tied to the given activity.
         */
        fun createKeyboardControl(
            activity: AppCompatActivity,
            keyboardControllerProvider: Provider<KeyboardControllerProvider>
        ): KeyboardController =
            keyboardControllerProvider.get().getKeyboardController(activity)

        fun createTagChoiceRouter(router: FlowRouter): ResultListenerRegistry =
            ResultListenerRegistry(router)

        /**
         * Every provide...Feature function passes the same component to a fragment-builder
         * factory; only the factory method differs per feature.
         */
        fun provideTellaRaFeature(component: StudioComponent): FragmentBuilder<*> =
            TellaRaFragment.create(component)

        /**
         * The handler built here is what createStudioActions needs to build the
         * StudioMediaNavigator.
         */
        fun createStudioActionsProvider(
            activity: AppCompatActivity,
            studioActionsProviderFactory: Provider<MonoGalleryMenuHandlerFactory>
        ): MonoGalleryMenuHandler =
            studioActionsProviderFactory.get().getMonoGalleryMenuHandler(activity)

        fun provideEditingFeature(component: StudioComponent): FragmentBuilder<*> =
            StudioEditingFragment.fragmentFactory(component)

        fun provideImportFeature(component: StudioComponent): FragmentBuilder<*> =
            StudioImportFragment.createFragmentBuilder(component)

        fun provideTagsFeature(component: StudioComponent): FragmentBuilder<*> =
            StudioTagsFragment.createProvider(component)

        fun provideObmeVanFeature(component: StudioComponent): FragmentBuilder<*> =
            ObmeVanFragment.create(component)
    }
}
