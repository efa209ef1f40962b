/*
 * Handles the shortcut callback broadcast. It checks the intent action, injects dependencies into
 * the held result receiver, then gets an interactor from that receiver's provider and records that
 * the shortcut was shown.
 */
package appicon.receiver

import android.content.Context
import android.content.Intent
import app.fragment.injection.Injector
import app.startup3.BaseReceiver
import com.common.app.icon.interactors.AppIconInteractor

/**
 * Receives the app icon shortcut callback broadcast and passes it on to [AppIconInteractor].
 */
class AppIconShortcutReceiver(private val appIconResultReceiver: AppIconInteractor.AppIconResultReceiver) :
    BaseReceiver() {

    override fun onReceiveIntent(context: Context, intent: Intent) {
        super.onReceiveIntent(context, intent)
        // Any other action is ignored.
        if (intent.action != "com.common.app.icon.interactors.AppIconInteractor.SHORTCUT_CALLBACK_ACTION") {
            return
        }
        // Injection must come before resolveInteractor, because that method reads the injected
        // interactorProvider.
        Injector.getAppComponent().inject(appIconResultReceiver)

        resolveInteractor().trackShown()
    }

    private fun resolveInteractor(): AppIconInteractor =
        appIconResultReceiver.interactorProvider.get()
}
