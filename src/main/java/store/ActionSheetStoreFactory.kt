package store

import ads.state.AdStateProvider
import app.actionsheet.ActionSheetAction
import app.actionsheet.Router
import app.shorts.store.getOrCreateStore
import app.store.StoreFactory
import app.store.StoreHandle
import feature.ActionSheetFeature
import mobi.garlavel.actionsheet.GarlaVelInterop
import mvi.BaseExecutor
import viewmodel.retained.InstanceRegistry

/**
 * Makes the sheet's store once per retained owner, so it outlives configuration changes. The
 * actions are worked out once, from the item's own flags and the [router]'s switches, in the
 * share sheet's order (chat, copy, save, republish, make a meme, boost, pin, then the owner's or a
 * reader's, then a moderator's ban).
 */
class ActionSheetStoreFactory(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val router: Router,
    private val content: GarlaVelInterop,
    private val isMyGallery: Boolean,
) {

    fun create(): ActionSheetStore = instanceKeeper.getOrCreateStore(ActionSheetStore::class) {
        RetainedStore(
            storeFactory.create(
                name = ActionSheetStore::class.java.simpleName,
                initialState = ActionSheetFeature.State(items = actions()),
                executorFactory = { Executor(coroutinesDispatchersProvider, content) },
            )
        )
    }

    private fun actions(): List<ActionSheetAction> {
        val actions = ArrayList<ActionSheetAction>()
        if (router.isChatEnabled() && router.isChatShareEnabled()) actions += ActionSheetAction.CHAT
        actions += ActionSheetAction.COPY
        if (content.canBeSaved) {
            actions += if (content.isVideoContent && router.isPremiumSaveEnabled()) {
                ActionSheetAction.PREMIUM_SAVE
            } else {
                ActionSheetAction.SAVE
            }
            if (router.isNoWatermarkSaveEnabled()) {
                actions += ActionSheetAction.NO_WATERMARK_SAVE
            } else if (router.isNoWatermarkPremiumSaveEnabled()) {
                actions += ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE
            }
        }
        if (!content.isCreatedByMe && router.isRepublishEnabled()) {
            actions += if (content.isRepublished) ActionSheetAction.REPUBLISHED else ActionSheetAction.REPUBLISH
        }
        if (content.isPictureContent && router.isMakeAMemeEnabled()) actions += ActionSheetAction.MAKE_A_MEME
        if (content.canBeBoosted && router.isBoostEnabled()) actions += ActionSheetAction.BOOST
        // The item carries no pinned flag, so the sheet offers PIN; the pin manager toggles.
        if (isMyGallery && content.isPinnable && router.isPinEnabled()) actions += ActionSheetAction.PIN
        if (content.isCreatedByMe) {
            if (router.isSummaryEnabled()) actions += ActionSheetAction.SUMMARY
            if (isMyGallery) actions += ActionSheetAction.DELETE
        } else {
            if (!content.isAbused) actions += ActionSheetAction.REPORT
            actions += ActionSheetAction.BLOCK_USER
            if (router.isModerator()) actions += ActionSheetAction.BAN
        }
        return actions
    }

    /** A tapped action goes out as a label with the item; the list itself never changes. */
    private class Executor(
        dispatchersProvider: AdStateProvider,
        private val content: GarlaVelInterop,
    ) : BaseExecutor<ActionSheetStore.Intent, Unit, ActionSheetFeature.State, Unit, ActionSheetStore.Label>(
        mainContext = dispatchersProvider.fallbackState,
    ) {
        override fun handleIntent(intent: ActionSheetStore.Intent) {
            when (intent) {
                is ActionSheetStore.Intent.SelectAction ->
                    publish(ActionSheetStore.Label.ActionSelected(content, intent.action))
            }
        }
    }

    private class RetainedStore(
        store: StoreHandle<ActionSheetStore.Intent, ActionSheetFeature.State, ActionSheetStore.Label>,
    ) : ActionSheetStore,
        StoreHandle<ActionSheetStore.Intent, ActionSheetFeature.State, ActionSheetStore.Label> by store
}
