/*
 * Bundles everything the LansaRa component factory receives: dispatchers, a store factory, a
 * repository, toast, resource, user-info and preference helpers, plus two function-typed builders
 * for the top-up dialog.
 */
package boost.ui2

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsLogger
import app.boost.dialog.BoostTopUpDialogStarter
import boost.activation2.LansaRaRepository
import cache.PrefsEditor
import coroutines.CoroutinesDispatchersProvider
import app.store.StoreFactory
import boost.ui.BoostDialogCallback
import co.telralio.toast.ToastShowController
import resources.ResourceProvider
import userinfo.UserInfoInterop

interface LansaRaDependencies {
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val popupHolder: AnalyticsLogger
    val storeFactory: StoreFactory
    val trackingProvider: LansaRaRepository
    val toastProvider: ToastShowController
    val resourcesProvider: ResourceProvider
    val navigator: UserInfoInterop
    val prefs: PrefsEditor
    /**
     * Takes the activity, a toast controller, a BoostTopUpDialogStarter, a no-argument callback
     * and a container view, and returns a BoostDialogCallback.
     */
    val dialogLauncher: (FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup) -> BoostDialogCallback
    /**
     * Builds a BoostTopUpDialogStarter for an activity; its result type matches the third
     * parameter of dialogLauncher.
     */
    val dialogFactory: (AppCompatActivity) -> BoostTopUpDialogStarter
}
