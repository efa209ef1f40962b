/*
 * Installs with ActivationComponentHolder a factory for LansaRaDependencies and supplies the
 * boost-dialog plumbing the activation feature calls back into. LansaRaDeps reads its services
 * from Injector.appComponent on each access and exposes two factories. One wraps an
 * AppCompatActivity in a BoostPaywallDialogLauncher; the other is an ActivationCoordinator that
 * builds a BoostDialogHandler from an activity, toaster, starter, close callback and root view.
 * BoostDialogHandler opens the paywall or top-up dialog through that starter and then closes the
 * current dialog, or shows boost toasts. BoostPaywallDialogLauncher forwards each show call to the
 * activity component's BoostPaywallDialogStarter.
 */
package app.menu4

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import analytics.AnalyticsLogger
import app.boost.BoostPaywallDialogStarter
import app.boost.dialog.BoostDialogComponent
import app.boost.dialog.BoostTopUpDialogStarter
import boost.ui.BoostDialogCallback
import boost.activation.ActivationComponentHolder
import cache.PrefsEditor
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.fragment.injection.Injector
import coordinator.ActivationCoordinator
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import app.toast.ToastMessage
import userinfo.UserInfoInterop
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.toast.ToastShowController
import resources.ResourceProvider
import coroutines.CoroutinesDispatchersProvider
import lansara.LansaRaDependencies

class LansaRaInitializer : Initializable {

    override fun initialize() {
        Logger.trace()
        register()
    }

    private fun register() {
        // Only the lambda is stored; createFeature runs when the holder invokes it.
        ActivationComponentHolder.setDependencies {
            createFeature()
        }
    }

    private fun createFeature(): LansaRaDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createDependencies(holder)
        }

    private fun createDependencies(holder: DependencyHolder<LansaRaDependencies>): LansaRaDependencies {
        return LansaRaDeps(
            holder = holder,
        )
    }

    val component: BoostDialogComponent
        get() {
            // Reads the holder's component on every access rather than keeping a copy.
            return ActivationComponentHolder.component
        }

    class LansaRaDeps(
        private val holder: DependencyHolder<LansaRaDependencies>,
    ) : LansaRaDependencies {

        override val lansaRaApi: LansaRaApi
            get() = Injector.appComponent.retrofit.lansaRaApi.value
        override val analyticsProvider: AnalyticsLogger
            get()= Injector.appComponent.innerAnalytic.innerEventsTracker
        override val featureFlags: UserInfoInterop
            get() = UserInfoInterop(Injector.appComponent.authSessionManager.session.uid)
        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider
        override val prefs: PrefsEditor
            get() = Injector.appComponent.prefs
        override val resourcesProvider: ResourceProvider
            get()= Injector.appComponent.resourcesProvider
        override val storeFactory: StoreFactory
            get()= Injector.appComponent.storeFactory
        override val toaster: ToastShowController
            get() = Injector.appComponent.toastShowController
        override val lansaRaFragmentFactory: (
            hostActivity: AppCompatActivity,
        ) -> BoostTopUpDialogStarter
            get() = { activity ->
                createPaywallLauncher(activity)
            }
        /**
         * Adapts the coordinator's arguments to createDialogHandler: lansaRaFragmentProxy
         * becomes the handler's starter and closeDialog becomes dismissAllowingStateLoss.
         */
        override val lansaRaViewFactory: ActivationCoordinator<
                FragmentActivity,
                ToastShowController,
                BoostTopUpDialogStarter,
                () -> Unit,
                ViewGroup,
                BoostDialogCallback
                >
            get() = ActivationCoordinator { activity, toaster, lansaRaFragmentProxy, closeDialog, rootView ->
                createDialogHandler(
                    fragmentActivity = activity,
                    toastShowController = toaster,
                    boostPaywallDialogStarterProxy = lansaRaFragmentProxy,
                    dismissAllowingStateLoss = closeDialog,
                    rootView = rootView,
                )
            }


        private fun createPaywallLauncher(activity: AppCompatActivity): BoostPaywallDialogLauncher {
            return BoostPaywallDialogLauncher(
                activity = activity,
            )
        }

        private fun createDialogHandler(
            fragmentActivity: FragmentActivity,
            toastShowController: ToastShowController,
            boostPaywallDialogStarterProxy: BoostTopUpDialogStarter,
            dismissAllowingStateLoss: () -> Unit,
            rootView: ViewGroup,
        ): BoostDialogHandler {
            // The coordinator's starter and close callback are passed through unchanged; the
            // handler calls both from showBoostDialog.
            return BoostDialogHandler(
                activity = fragmentActivity,
                starter = boostPaywallDialogStarterProxy,
                dismissAllowingStateLoss = dismissAllowingStateLoss,
                toastShowController = toastShowController,
                rootView = rootView,
            )
        }

    }


    class BoostDialogHandler(
        private val activity: FragmentActivity,
        private val starter: BoostTopUpDialogStarter,
        private val dismissAllowingStateLoss: () -> Unit,
        private val toastShowController: ToastShowController,
        private val rootView: ViewGroup,
    ) : BoostDialogCallback {

        override fun showBoostDialog(
            isTopUpDialog: Boolean, currentBoostAmount: Int, contentId: String, contentUrl: String,
            feedName: String, source: BoostScreenName,
        ) {
            // The paywall or top-up dialog is started first, on the activity's support fragment
            // manager, and only then is the current dialog closed.
            starter.show(
                fragmentManager = activity.supportFragmentManager,
                contentId = contentId,
                contentUrl = contentUrl,
                feedName = feedName,
                currentBoostAmount = currentBoostAmount,
                isTopUpDialog = isTopUpDialog,
                source = source,
            )
            dismissAllowingStateLoss()
        }

        override fun showBoostToast(
            toast: ToastMessage,
            newContentUrl: String,
            contentId: String,
        ) {
            // For a BoostPostModeration toast, the dialog is closed first. Then contentId and the
            // new content URL are written onto the passed toast object, which is shown without a
            // root view.
            if (toast is ToastMessage.BoostPostModeration) {
                dismissAllowingStateLoss()
                toast.contentId = contentId
                toast.contentUrl = newContentUrl
                toastShowController.show(toast)
            } else {
                // Any other toast is anchored to rootView, and the dialog stays open.
                toastShowController.show(toast, rootView = rootView)
            }
        }
    }

    class BoostPaywallDialogLauncher(
        private val activity: AppCompatActivity,
    ) : BoostTopUpDialogStarter {

        /**
         * Resolved once at construction; the !! throws a NullPointerException if the activity has
         * no activity component, so a launcher can be built only for an activity that has one.
         */
        private val starter: BoostPaywallDialogStarter =
            Injector.getActivityComponent(activity)!!.boostPaywallDialogStarter

        /**
         * The other arguments are forwarded to the starter positionally, in the same order they
         * arrive.
         */
        override fun show(
            fragmentManager: FragmentManager,
            contentId: String,
            contentUrl: String,
            feedName: String,
            currentBoostAmount: Int,
            isTopUpDialog: Boolean,
            source: BoostScreenName,
        ) {
            // Always uses the host activity's fragment manager.
            starter.start(
                activity.supportFragmentManager,
                contentId,
                contentUrl,
                feedName,
                currentBoostAmount,
                isTopUpDialog,
                source,
            )
        }
    }
}
