package renew.ui

import app.util2.throttleFirst
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import controller.ComponentProvider
import dispatchers.CoroutinesDispatchersProvider
import kotlinx.coroutines.flow.filterIsInstance
import subscription.renew.RenewFeature

internal class RenewDialogControllerImpl(
    private val coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
    private val dismissDialogProvider: (Boolean) -> Unit
) : ComponentProvider<RenewFeature> {

    override fun onViewCreated(view: RenewFeature, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps both bindings active from view creation until destruction.
        bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.getFallbackState()
        ) {
            // throttleFirst keeps the first click of a rapid burst, so the dialog is dismissed
            // once. RenewNowClicked passes true and MaybeLaterClicked passes false.
            view.events
                .filterIsInstance<RenewFeature.RenewEvent.RenewNowClicked>()
                .throttleFirst() bindTo { dismissDialogProvider(true) }
            view.events
                .filterIsInstance<RenewFeature.RenewEvent.MaybeLaterClicked>()
                .throttleFirst() bindTo { dismissDialogProvider(false) }
        }
    }
}
