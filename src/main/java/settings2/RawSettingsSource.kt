package settings2

import p40.Observable

interface RawSettingsSource {

    fun connect()

    /**
     * forceUpdate arrives unchanged from AppSettingsRepository.load.
     */
    fun loadRaw(forceUpdate: Boolean): Observable<String>
}
