/*
 * Parses an error's data into BanInfo with Gson; a parse failure is reported as a soft assertion
 * and yields null instead of throwing.
 */
package app.ban

import javax.inject.Provider
import app.logging.SoftAssertions
import com.google.gson.Gson
import mobi.garlavel.bans.user.BanInfo
import net.brimeza.AuthErrorHandler

class BanInfoExtractor(private val gson: Provider<Gson>) {

    fun extract(error: AuthErrorHandler.ErrorResponse): BanInfo? {
        return try {
            // The Gson instance is fetched from the provider on each call, not at construction.
            gson.get().fromJson<BanInfo>(error.getData(), BanInfo::class.java)
        } catch (t: Exception) {
            SoftAssertions.failWithCause("Error while parsing ban error", t)
            null
        }
    }
}
