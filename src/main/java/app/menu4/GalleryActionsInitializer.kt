/*
 * Lets a gallery screen answer the shared action sheet itself: initialize installs
 * ScreenDependencies through ActionSheetHolder.overrideDependencies, and unregister passes null to
 * the same call. The dependencies serve app-wide services from Injector.appComponent, a
 * screenFactory that wraps a Fragment in GalleryActionsHandler, and a GalleryCriteria router that
 * answers which actions are enabled. GalleryActionsHandler freezes and unfreezes the gallery's UX
 * state controller. It also maps each ActionSheetAction to the FeedAction of the same name and
 * hands it to the gallery's share presenter.
 */
package app.menu4

import androidx.fragment.app.Fragment
import app.actionsheet.ActionSheetAction
import app.actionsheet.ActionSheetController
import app.actionsheet.ActionSheetHolder
import app.actionsheet.Router
import app.component.ScreenDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import sharing2.SharePresenter
import feed.actions.FeedAction
import co.telralio.boost.common.models.BoostScreenName
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.di.component.GalleryFragmentComponent
import mobi.garlavel.gallery_new.NewGalleryFragment
import resources.ResourceProvider
import ads.state.AdStateProvider

class GalleryActionsInitializer(
    private val galleryComponent: GalleryFragmentComponent,
) : Initializable {

    override fun initialize() {
        Logger.trace()
        register()
    }

    private fun register() {
        // The lambda is not called here; ComponentFactory.lazyDependencies then builds
        // GalleryActionsDeps when the lambda runs.
        ActionSheetHolder.overrideDependencies { createFeature() }
    }

    private fun createFeature(): ScreenDependencies {
        return ComponentFactory.lazyDependencies { holder -> createDependencies(holder) }
    }

    private fun createDependencies(holder: DependencyHolder<ScreenDependencies>): ScreenDependencies {
        return GalleryActionsDeps(
            holder = holder,
        )
    }

    fun unregister() {
        // Clears the override installed by register.
        ActionSheetHolder.overrideDependencies(null)
    }

    class GalleryActionsDeps(
        private val holder: DependencyHolder<ScreenDependencies>,
    ) : ScreenDependencies {
        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider
        override val resourcesProvider: ResourceProvider
            get() = Injector.appComponent.resourcesProvider
        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory

        /**
         * A stored lambda, not a getter, so one lambda serves each GalleryActionsDeps; every call
         * creates a new handler for the given fragment.
         */
        override val screenFactory = { fragment: Fragment ->
            createActionsHandler(fragment)
        }
        override val router: Router
            get() = GalleryCriteria()

        private fun createActionsHandler(fragment: Fragment): GalleryActionsHandler {
            return GalleryActionsHandler(
                fragment = fragment,

                )
        }
        class GalleryActionsHandler(
            private val fragment: Fragment,
        ) : ActionSheetController {

            override fun freeze() {
                // Safe cast: if the fragment is not a NewGalleryFragment or has no controller,
                // freeze does nothing.
                val galleryFragment = fragment as? NewGalleryFragment
                galleryFragment?.galleryUXStateController?.freeze()
            }

            override fun dismiss() {
                val galleryFragment = fragment as? NewGalleryFragment
                // dismiss is the counterpart of freeze and unfreezes the same controller.
                galleryFragment?.galleryUXStateController?.unfreeze()
            }

            override fun handleAction(content: GarlaVelInterop, action: ActionSheetAction) {
                val galleryFragment = fragment as? NewGalleryFragment
                // Returns early when the fragment is not a NewGalleryFragment or has no share
                // presenter.
                val presenter: SharePresenter = galleryFragment?.contentSharePopupViewController ?: return

                // This cast cannot fail, because the previous line returned unless the fragment
                // was a NewGalleryFragment. The method also returns if the content id is not found
                // in the gallery.
                val localContent = (fragment as NewGalleryFragment).getContentById(content.contentId()) ?: return
                // Used as an expression, this when must cover every ActionSheetAction, so adding a
                // constant without a branch stops compilation; for example, PREMIUM_SAVE maps to
                // FeedAction.PREMIUM_SAVE.
                val publicAction: FeedAction = when (action) {
                    ActionSheetAction.COPY -> FeedAction.COPY
                    ActionSheetAction.SAVE -> FeedAction.SAVE
                    ActionSheetAction.REPUBLISH -> FeedAction.REPUBLISH
                    ActionSheetAction.REPUBLISHED -> FeedAction.REPUBLISHED
                    ActionSheetAction.SUMMARY -> FeedAction.SUMMARY
                    ActionSheetAction.DELETE -> FeedAction.DELETE
                    ActionSheetAction.REPORT -> FeedAction.REPORT
                    ActionSheetAction.BLOCK_USER -> FeedAction.BLOCK_USER
                    ActionSheetAction.PIN -> FeedAction.PIN
                    ActionSheetAction.UNPIN -> FeedAction.UNPIN
                    ActionSheetAction.BAN -> FeedAction.BAN
                    ActionSheetAction.BOOST -> FeedAction.BOOST
                    ActionSheetAction.MAKE_A_MEME -> FeedAction.MAKE_A_MEME
                    ActionSheetAction.CHAT -> FeedAction.CHAT
                    ActionSheetAction.PREMIUM_SAVE -> FeedAction.PREMIUM_SAVE
                    ActionSheetAction.NO_WATERMARK_SAVE -> FeedAction.NO_WATERMARK_SAVE
                    ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE -> FeedAction.NO_WATERMARK_PREMIUM_SAVE
                }
                // Every action is reported with BoostScreenName.SHARING_TOP, whichever action was
                // chosen.
                presenter.performAction(localContent, publicAction, BoostScreenName.SHARING_TOP)
            }
        }
        class GalleryCriteria : Router {
            override fun isRepublishEnabled(): Boolean {
               return Injector.appComponent.republishCriterion().isRepublishEnabled()
            }

            override fun isPremiumSaveEnabled(): Boolean {
                return Injector.appComponent.saveCriterion().isPremiumSaveEnabled()
            }

            override fun isNoWatermarkSaveEnabled(): Boolean {
                return Injector.appComponent.saveCriterion().isNoWatermarkSaveEnabled()
            }

            override fun isChatEnabled(): Boolean {
                // Chat availability comes from storeProvider.isBaseEnabled.
                return Injector.appComponent.storeProvider.isBaseEnabled()
            }

            override fun isNoWatermarkPremiumSaveEnabled(): Boolean {
                return Injector.appComponent.saveCriterion().isNoWatermarkPremiumSaveEnabled()
            }

            override fun isModerator(): Boolean {
                val userInfo = Injector.appComponent.authSessionManager.session.userInfo
                // True when the user is a moderator or a team member.
                return userInfo.isModerator || userInfo.isGarlavelTeamMember
            }

            override fun isBoostEnabled(): Boolean {
                // Both checks must be true; because && short-circuits, boostAvailability is not
                // queried when the upsell criterion is unavailable.
                return Injector.appComponent.boostPostUpsellCriterion.isAvailable() &&
                    Injector.appComponent.boostAvailability().isBoostAvailable()
            }

            override fun isChatShareEnabled(): Boolean {
                return Injector.appComponent.storeProvider.isChatShareEnabled()
            }

            override fun isSummaryEnabled(): Boolean {
                return Injector.appComponent.featureConfig().summaryFeature().isEnabled()
            }

            override fun isPinEnabled(): Boolean {
                return Injector.appComponent.pinCriterion().isPinEnabled()
            }

            override fun isMakeAMemeEnabled(): Boolean {
                // Inverted: make-a-meme is offered only while the shorts criterion is disabled.
                return !Injector.appComponent.shortsCriterion.isEnabled()
            }
        }
    }
}
