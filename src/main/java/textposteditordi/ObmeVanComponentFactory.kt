/*
 * Builds ObmeVanFragment's controller and router in two steps. Factory.create captures the
 * fragment's inputs in a Component. Component.inject then builds a dialog factory, a store and a
 * controller over that store, and sets the controller and dialog factory onto the fragment through
 * ObmeVanFragmentInjector. Nothing is built until inject runs.
 */
package textposteditordi

import analytics.StudioAnalyticsManager
import androidx.appcompat.app.AppCompatActivity
import app.abuse.DialogFactory
import app.privacy.deletion2.DeletionComponent
import app.state3.StateHolder
import app.studio.post.PostScreenStateMapper
import app.textpost.editor.LocationRequester
import app.textpost.editor.ObmeVanController
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment
import obmevan.ObmeVanFragmentInjector
import viewmodel.retained.InstanceRegistry

/**
 * Builds the text-post editor's graph for one ObmeVanFragment from the studio's dependencies and
 * what the fragment itself holds (retained instances, saved state, the picker launcher). The
 * store lives in the retained instances, so a recreated fragment gets the same one.
 */
object ObmeVanComponentFactory {

    /**
     * Each call returns a new Factory that holds no state, so callers may keep it or discard it
     * freely.
     */
    fun create(): Factory = Factory()

    class Factory internal constructor() {
        // Only stores the arguments; the returned Component holds the activity and the callback
        // for as long as it is kept.
        fun create(
            dependencies: ObmeVanDependencies,
            instanceRetainedOwner: InstanceRegistry,
            stateKeeper: StateHolder,
            activity: AppCompatActivity,
            mediaContentForPublish: StudioMediaContent?,
            onPickMediaRequested: () -> Unit
        ): Component = Component(
            dependencies, instanceRetainedOwner, stateKeeper, activity, mediaContentForPublish, onPickMediaRequested
        )
    }

    /**
     * Holds the inputs unchanged between create and inject.
     */
    class Component internal constructor(
        private val dependencies: ObmeVanDependencies,
        private val instanceRetainedOwner: InstanceRegistry,
        private val stateKeeper: StateHolder,
        private val activity: AppCompatActivity,
        private val mediaContentForPublish: StudioMediaContent?,
        private val onPickMediaRequested: () -> Unit
    ) {
        /**
         * Each call builds a new dialog factory, store builder and controller.
         */
        fun inject(fragment: ObmeVanFragment) {
            // One dialog factory serves both the controller and the router, so both open their
            // dialogs on the same activity.
            val dialogFactory = DialogFactory(activity)
            ObmeVanFragmentInjector.setPresenter(fragment, createController(dialogFactory))
            ObmeVanFragmentInjector.setRouter(fragment, dialogFactory)
        }

        /**
         * The location requester and the analytics manager are made new for each controller.
         * onPickMediaRequested is passed through unwrapped as the media picker callback.
         */
        private fun createController(dialogFactory: DialogFactory): ObmeVanController = ObmeVanController(
            obmeVanStore = createStoreBuilder().getStore(),
            obmeVanTransformer = PostScreenStateMapper(dependencies.resourcesProvider),
            coroutinesDispatchersProvider = dependencies.coroutinesDispatchersProvider,
            studioRequestLocationController = LocationRequester(
                activity, dependencies.activityResultManager, dependencies.geoCriterion, dependencies.geoEventsTracker
            ),
            prefs = dependencies.prefs,
            dialogFactory = dialogFactory,
            studioAnalyticsManager = StudioAnalyticsManager(dependencies.innerEventsTracker, dependencies.studioCriterion),
            pickMediaProvider = onPickMediaRequested,
            resultListenerManager = dependencies.resultListenerManager,
            studioCoordinator = dependencies.studioAnalytics
        )

        /**
         * Receives the fragment's retained-instance owner and saved state. mediaContentForPublish
         * may be null and is passed as is.
         */
        private fun createStoreBuilder(): DeletionComponent = DeletionComponent(
            storeFactory = dependencies.storeFactory,
            coroutinesDispatchersProvider = dependencies.coroutinesDispatchersProvider,
            context = dependencies.context,
            instanceKeeper = instanceRetainedOwner,
            studioCriterion = dependencies.studioCriterion,
            studioBoundariesController = dependencies.boundariesController,
            studioPublishController = dependencies.studioPublishUseCase,
            studioErrorConsumer = dependencies.postMediaProvider,
            studioMediaContent = mediaContentForPublish,
            stateKeeper = stateKeeper,
            studioRestrictionsController = dependencies.studioMediaValidator
        )
    }
}
