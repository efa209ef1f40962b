/*
 * Binds an onboarding view for the lifetime of a lifecycle. It renders a model built from the
 * criterion's onboarding URI and passes the view's dismiss events, after throttleFirst, to the
 * dismiss callback.
 */
package menu.onboarding

import android.net.Uri
import app.mainmenu.MenuCriterion
import app.util2.throttleFirst
import binder.BindScope
import binder.bind
import binder.viewEvents
import binding.BindingMode
import controller.ViewController
import dispatchers.DispatchersProvider
import lifecycle.Lifecycle
import menu.onboarding.view.MenuOnboardingView
import s60.filterIsInstance
import z4.x_2

class DraveVanController(
        private val dispatchersProvider: DispatchersProvider,
        private val menuCriterion: MenuCriterion,
        private val dismissDialogProvider: () -> Unit
) : ViewController<MenuOnboardingView> {
    override fun onViewCreated(view: MenuOnboardingView, lifecycle: Lifecycle) {
        bind(lifecycle, BindingMode.CREATE_DESTROY, dispatchersProvider.getFallbackState()) {
            bindOnboarding(view)
        }
    }

    private fun BindScope.bindOnboarding(v: MenuOnboardingView) {
        with(menuCriterion) {
            // Uri.parse does not validate its input, so a malformed onboardingCheckUri still gives
            // a Uri here.
            val uri: Uri = Uri.parse(onboardingCheckUri)
            x_2.b(uri).let { v.render(MenuOnboardingView.Model(it)) }
            // Only Dismiss events pass the filter, and throttleFirst limits how often they reach
            // the callback.
            viewEvents(v).filterIsInstance<MenuOnboardingView.Event.Dismiss>().throttleFirst().bindTo { dismissDialogProvider() }
        }
    }
}
