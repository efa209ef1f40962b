package settings.source

import io.reactivex.rxjava3.core.Observable
import settings.raw.RawAppSettingsSnapshot

/**
 * One level of the app settings (a fixed list in code, the stored remote answer …): the loader
 * connects every level and merges the snapshot each of them loads.
 */
interface AppSettingsSource {
    /** Opens what the level loads from; a level held in memory has nothing to open. */
    fun connect() = Unit

    /** The level's settings; [force] asks for fresh ones rather than what it holds. */
    fun load(force: Boolean): Observable<RawAppSettingsSnapshot>
}
