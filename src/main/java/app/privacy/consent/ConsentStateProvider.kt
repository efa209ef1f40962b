/*
 * Contract for a stream of GdprState values plus a setup step.
 */
package app.privacy.consent

import app.gdpr3.GdprState
import io.reactivex.rxjava3.core.Observable

interface ConsentStateProvider {
    fun observeConsentState(): Observable<GdprState>
    fun init()
}
