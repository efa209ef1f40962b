package boost.ui2

import coroutines.CoroutinesDispatchersProvider
import analytics.AnalyticsLogger
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.boost.dialog.BoostTopUpDialogStarter
import app.store.StoreFactory
import boost.activation2.LansaRaRepository
import boost.ui.BoostDialogCallback
import cache.PrefsEditor
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import resources.ResourceProvider
import userinfo.UserInfoInterop

/**
 * What the boost-activation component hands on to the activation screens it builds (the members
 * its generated implementation, LansaRaComponent2, provides). The activation dialog takes the
 * component as its [LansaRaDependencies], so the members that screen names otherwise are these.
 */
interface LansaRaDependenciesUi : LansaRaDependencies {
    val toastShowController: ToastShowController
    val activationCoordinator: ActivationCoordinator<FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup, BoostDialogCallback>
    override val prefs: PrefsEditor
    val topUpDialogStarterFactory: (AppCompatActivity) -> BoostTopUpDialogStarter
    override val storeFactory: StoreFactory
    override val resourcesProvider: ResourceProvider
    override val popupHolder: AnalyticsLogger
    val userInfoInterop: UserInfoInterop
    override val trackingProvider: LansaRaRepository
    override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    override val toastProvider: ToastShowController
        get() = toastShowController
    override val navigator: UserInfoInterop
        get() = userInfoInterop
    override val dialogLauncher: (FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup) -> BoostDialogCallback
        get() = activationCoordinator::create
    override val dialogFactory: (AppCompatActivity) -> BoostTopUpDialogStarter
        get() = topUpDialogStarterFactory
}
