/*
 * Takes app preferences and a disposable group, but open and close only call through to
 * DefaultAdListener.
 */
package ads.debug.panel

import ads.debug.DefaultAdListener
import app.prefs.AppPreferences

internal class PrefsOnlyPanel(
    private val prefs: AppPreferences
) : DefaultAdListener() {

    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    override fun onOpen() {
        super.onOpen()

    }

    override fun onClosed() {
        super.onClosed()

    }
}
