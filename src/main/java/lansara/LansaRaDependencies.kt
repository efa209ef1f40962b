/*
 * Lists, as read-only properties, the API, analytics, preferences, resources, store, toast and UI
 * factories that the activation component draws on. Because it extends DependencyBase, an
 * implementation must satisfy that contract as well.
 */
package lansara

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import co.telralio.toast.ToastShowController
import app.boost.dialog.BoostTopUpDialogStarter
import coroutines.CoroutinesDispatchersProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import boost.ui.BoostDialogCallback
import cache.PrefsEditor
import coordinator.ActivationCoordinator
import app.consent.DependencyBase
import resources.ResourceProvider
import userinfo.UserInfoInterop

/**
 * Everything the boost activation component needs from its host, passed in through
 * LansaRaComponent.Factory.
 */
interface LansaRaDependencies: DependencyBase {

    val lansaRaApi: LansaRaApi

    val analyticsProvider: AnalyticsLogger

    val featureFlags: UserInfoInterop

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val prefs: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    /**
     * This is a function rather than a ready object, so the host builds a BoostTopUpDialogStarter
     * for whichever AppCompatActivity the caller supplies.
     */
    val lansaRaFragmentFactory: (activity: AppCompatActivity) -> BoostTopUpDialogStarter

    val toaster: ToastShowController

    /**
     * Its six type arguments, in order, are the activity, the toaster, the dialog starter, a
     * no-argument callback, the container ViewGroup and the dialog callback.
     */
    val lansaRaViewFactory: ActivationCoordinator<FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup, BoostDialogCallback>
}
