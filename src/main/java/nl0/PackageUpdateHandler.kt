package nl0

import android.content.Context
import android.content.Intent
import app.fragment.injection.Injector
import app.startup3.BaseReceiver
import com.common.forceupdate.PackageUpdateBroadcastReceiver

/**
 * Handles the broadcast of the app's own update (MY_PACKAGE_REPLACED) for its receiver: the
 * receiver is injected once, when the first such broadcast arrives after the app has started.
 */
class PackageUpdateHandler(private val receiver: PackageUpdateBroadcastReceiver) : BaseReceiver() {

    private var injected = false

    override fun onReceiveIntent(context: Context, intent: Intent) {
        super.onReceiveIntent(context, intent)
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        if (!injected) {
            Injector.getAppComponent().inject(receiver)
            injected = true
        }
    }
}
