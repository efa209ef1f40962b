package defaults

import io.reactivex.rxjava3.core.Observable
import settings.BaseSettings
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/**
 * The lowest level of the app settings: the values written in code. It holds every setting the
 * [settings] declare with its defaults, as they stand before any fetched value; the merge only
 * keeps settings and params this level names, so it has to list them all. Each load hands out a
 * copy, as the merge writes into the lowest level.
 */
class DefaultAppSettings(settings: BaseSettings) : AppSettingsSource {

    private val defaults = settings.params.values.map { it.rawAppSetting.deepCopy() }

    override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
        Observable.fromCallable { RawAppSettingsSnapshot(defaults.map { it.deepCopy() }) }
}
