/*
 * Supplies settings as raw strings, which AppSettingsRepository parses into snapshots.
 */
package settings2

import io.reactivex.rxjava3.core.Observable

interface RawSettingsSource {

    fun connect()

    fun loadRaw(forceUpdate: Boolean): Observable<String>
}
