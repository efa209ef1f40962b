/*
 * Turns one raw settings string into a RawAppSettingsSnapshot for AppSettingsRepository.
 */
package settings2

import settings.raw.RawAppSettingsSnapshot

interface AppSettingsParser {

    fun parse(rawParams: String): RawAppSettingsSnapshot
}
