/*
 * Sets the boost paywall dialog fragment's collaborators through static setters callable from
 * Java. Each setter writes exactly one field of the given fragment and returns nothing, so calling
 * the same setter twice leaves only the last value.
 */
package boostinjection

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.boost.BoostContentStarter
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import paywall.controller.PaywallController
import paywallui.PaywallViewModel

/**
 * The boost paywall component hands BoostPaywallDialogFragment its pieces through these setters
 * (from Java, so static).
 */
object BoostPaywallDialogFragmentInjector {

    @JvmStatic
    fun setPresenter(instance: BoostPaywallDialogFragment, controller: PaywallController) {
        // The controller goes into the fragment's controller field, even though the setter is
        // named for a presenter.
        instance.controller = controller
    }

    @JvmStatic
    fun setToastManager(instance: BoostPaywallDialogFragment, toastShowController: ToastShowController) {
        instance.toastShowController = toastShowController
    }

    @JvmStatic
    fun setScreenFactory(instance: BoostPaywallDialogFragment, starterProvider: (AppCompatActivity) -> BoostContentStarter) {
        // The factory itself is stored, not a starter, so a starter exists only once the fragment
        // calls it with an activity.
        instance.lansaRaDialogStarterProvider = starterProvider
    }

    /** The host builds the paywall's view model through the coordinator it supplies. */
    @JvmStatic
    fun setPopupFactory(
        instance: BoostPaywallDialogFragment,
        coordinator: ActivationCoordinator<FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit, PaywallViewModel>,
    ) {
        // A bound reference to the coordinator's create is stored. The fragment keeps the
        // coordinator through it and passes its own arguments on each call.
        instance.boostPaywallCoordinator = coordinator::create
    }
}
