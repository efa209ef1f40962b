package boost.ui2

import ads.state.AdStateProvider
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
 * its generated implementation, LansaRaComponent2, provides).
 */
interface LansaRaDependenciesUi {
    val toastShowController: ToastShowController
    val activationCoordinator: ActivationCoordinator<FragmentActivity, ToastShowController, BoostTopUpDialogStarter, () -> Unit, ViewGroup, BoostDialogCallback>
    val prefs: PrefsEditor
    val topUpDialogStarterFactory: (AppCompatActivity) -> BoostTopUpDialogStarter
    val storeFactory: StoreFactory
    val resourcesProvider: ResourceProvider
    val popupHolder: AnalyticsLogger
    val userInfoInterop: UserInfoInterop
    val trackingProvider: LansaRaRepository
    val coroutinesDispatchersProvider: AdStateProvider
}
