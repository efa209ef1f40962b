/*
 * Adapts a RawSettingsSource to AppSettingsSource: connect is passed straight through, and each
 * loaded string is parsed into a snapshot.
 */
package settings2

import settings.source.AppSettingsSource
import settings.raw.RawAppSettingsSnapshot
import io.reactivex.rxjava3.core.Observable

class AppSettingsRepository(
        private val requestProvider: RawSettingsSource,
        private val parser: AppSettingsParser
) : AppSettingsSource {

    override fun connect() = requestProvider.connect()

    override fun load(forceUpdate: Boolean): Observable<RawAppSettingsSnapshot> {
        // An exception thrown by the parser ends the stream with an error.
        return requestProvider.loadRaw(forceUpdate)
                .map(parser::parse)
    }
}
