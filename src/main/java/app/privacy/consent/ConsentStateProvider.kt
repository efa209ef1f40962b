package app.privacy.consent

import app.gdpr3.GdprState
import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Exposes consent as an observable GdprState, plus a setup hook.
 */
interface ConsentStateProvider {
    fun observeConsentState(): n_2<GdprState>
    fun init()
}
