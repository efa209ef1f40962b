/*
 * Wraps a full set of raw settings as a map from setting name to setting, with equality and
 * hashing defined by that map alone.
 */
package settings.raw

import com.google.gson.annotations.SerializedName

class RawAppSettingsSnapshot(@SerializedName("appSettings") val appSettings: Map<String, RawAppSetting>) {
    /**
     * Keys each setting by its name. If two settings share a name, the later one wins, so settings
     * x1 and x2, both named "x", give {x: x2}.
     */
    constructor(appSettings: Collection<RawAppSetting>): this(
        appSettings.associateBy { it.name }
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawAppSettingsSnapshot) return false
        if (appSettings != other.appSettings) return false
        return true
    }

    override fun hashCode(): Int {
        return appSettings.hashCode()
    }

    override fun toString(): String {
        return "RawAppSettingsSnapshot(appSettings=$appSettings)"
    }
}
