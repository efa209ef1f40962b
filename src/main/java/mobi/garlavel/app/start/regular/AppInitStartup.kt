/*
 * A main-process startup whose dependencies are chosen by its creator, and whose only work at
 * priority 2 is emitting ReadySignal.
 */
package mobi.garlavel.app.start.regular

import android.content.Context
import app.startup4.ReadySignal
import mobi.garlavel.app.start.commons.MainProcessOnlyStartup
import app.startup2.Component

class AppInitStartup(
    context: Context,
    override val dependencies: List<Class<out Component>>
) : MainProcessOnlyStartup(context) {

    override val priority: Int = 2

    override suspend fun performInitialize() {
        ReadySignal.emit()
    }
}
