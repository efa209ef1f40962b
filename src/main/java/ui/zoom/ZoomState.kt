/*
 * Holds a pending zoom flag and a StateFlow. consumeZoom publishes true only when the flag is set,
 * and every publish clears the flag.
 */
package ui.zoom

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ZoomState @Inject constructor() {

    private var zoomed = false
    private val zoomedFlow = MutableStateFlow(false)

    fun getZoomedFlow(): StateFlow<Boolean> = zoomedFlow

    /**
     * Returns false without touching the flow when no zoom is pending.
     */
    fun consumeZoom(): Boolean {
        if (zoomed) {
            publishZoom(true)
            return true
        }

        return false
    }

    fun publishZoom(status: Boolean) {
        zoomedFlow.value = status
        setZoomed(false)
    }

    fun setZoomed(isZoomed: Boolean) {
        zoomed = isZoomed
    }
}
