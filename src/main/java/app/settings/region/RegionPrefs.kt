/*
 * Saves the chosen Region in AppPreferences under one fixed key and reads it back as a Region
 * object.
 */
package app.settings.region

import javax.inject.Inject
import app.prefs.AppPreferences
import mobi.garlavel.rest.content.Region

class RegionPrefs @Inject constructor(private val prefs: AppPreferences) {
    fun getCountry() =
        prefs.getObjectByClass(PREF_COUNTRY, Region::class.java)

    fun setCountry(region: Region) {
        prefs.putObject(PREF_COUNTRY, region)
    }

}

/**
 * Changing this key makes previously saved regions unreachable.
 */
private const val PREF_COUNTRY = "PREF_COUNTRY"
