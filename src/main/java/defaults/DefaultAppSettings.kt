package defaults

import io.reactivex.rxjava3.core.Observable
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/**
 * The lowest level of the app settings: the values written in code. Each FeatureParams falls back
 * to its own default when no level names it, so this level contributes an empty snapshot.
 */
class DefaultAppSettings : AppSettingsSource {
    override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
        Observable.just(RawAppSettingsSnapshot(emptyMap()))
}
