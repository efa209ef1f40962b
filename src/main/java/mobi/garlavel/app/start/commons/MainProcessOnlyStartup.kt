/*
 * A startup component whose init runs the subclass's performInitialize only when ProcessChecker
 * reports the current package; otherwise init does nothing.
 */
package mobi.garlavel.app.start.commons

import android.content.Context
import app.core.ProcessChecker
import app.startup2.Component

abstract class MainProcessOnlyStartup(
    private val context: Context
) : Component {

    final override suspend fun init() {
        if (ProcessChecker.isCurrentPackage(context)) {
            performInitialize()
        }
    }

    protected abstract suspend fun performInitialize()
}
