package co.telralio.toast

import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Passes emitted content ids to a navigation callback while boost toasts are enabled.
 * When they are disabled, a new empty [SharedFlow] is returned instead.
 */
class ToastManagerApi @Inject constructor() {

    suspend fun getToastNavigationFlow(
        isBoostToastEnabled: Boolean,
        navigate: (String) -> Unit
    ): SharedFlow<String> {
        // Collecting a SharedFlow never completes. When enabled, this suspends until the caller's
        // coroutine is cancelled and never returns. The branch type-checks because collect returns
        // Nothing.
        return if (isBoostToastEnabled) {
            navigationFlow.collect(ToastNavigationCollector(navigate))
        } else {
            MutableSharedFlow()
        }
    }
    /**
     * With no replay and no buffer, an id emitted while nobody collects is dropped.
     */
    private val navigationChannel = MutableSharedFlow<String>()
    private val navigationFlow = navigationChannel.asSharedFlow()

    suspend fun emitNavigation(contentId: String) = navigationChannel.emit(contentId)

    private class ToastNavigationCollector(
        private val navigate: (String) -> Unit,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            navigate(value)
        }
    }
}
