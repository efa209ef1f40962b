/*
 * Keeps an in-memory list of partner companies and decides which one to show and when. The list
 * comes from parseCompanies, which is called either directly with JSON or through
 * loadCompaniesFromStorage after it decodes the cache entry. Shown ids and the last shown time
 * persist in preferences. getCompanyToShow skips shown ids, markShowed records one, and
 * removeFromSession drops an entry from memory only. Period, position, delay and the on/off flag
 * are read from the experiment settings on each call.
 */
package promo

import javax.inject.Inject
import android.content.Context
import ads.XorStringCodec
import app.auth.strings.SecretKeeper
import app.experiments2.ExperimentSettings
import app.logging.SoftAssertions
import app.prefs.AppPreferences
import app.reader.FileUtils
import app.startup.timing.ElapsedClock
import app.util2.lazyNone
import javax.inject.Provider
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.TimeUnit

class CompanyManager @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val secretKeeper: Provider<SecretKeeper>,
    private val prefs: Provider<AppPreferences>,
    private val gson: Provider<Gson>,
    private val context: Context
) {

    /**
     * Loaded from preferences on first access and then kept in memory; addShownId mutates this
     * same set before writing it back.
     */
    private val shownIds by lazyNone {
        loadShownIds()
    }

    //cache for the companies list, loaded from the cache file while it is missing
    var companies: List<PartnerCompany>? = null
        private set

    private fun loadShownIds(): MutableSet<String> {
        val set = prefs.get().getStringSet2("mobi.garlavel.app.Prefs.AP_COMPANY_ID_SHOWED")
        // Copies the stored set into a new mutable set, or starts empty when nothing is stored.
        return set?.toMutableSet() ?: mutableSetOf()
    }

    // The cache file content is decoded with the key from the secret keeper
    private fun readCachedJson(): String? {
        val cacheFolder = File(context.cacheDir, "AP")
        // Returns null when the cache entry is missing or unreadable, and callers treat that as an
        // empty store.
        return if (!cacheFolder.exists() || !cacheFolder.canRead()) {
            null
        } else {
            FileUtils.readBytes(cacheFolder).let { bytes ->
                with(XorStringCodec) { bytes.xorBytes(secretKeeper.get().getFileKey()) }
            }
        }
    }

    private val shownIdsSet
        get() = shownIds

    private val config
        get() = experimentsHelper.ap

    private val prefs2
        get() = prefs.get()

    private fun addShownId(id: String) {
        shownIdsSet.add(id)
        // The whole set is rewritten under one key, so after each call the stored ids match the
        // in-memory set.
        prefs2.putStringSet2(
            "mobi.garlavel.app.Prefs.AP_COMPANY_ID_SHOWED",
            shownIdsSet
        )
    }

    /**
     * Stores a reading of the elapsed clock, and isTimeToShow compares against that same clock.
     */
    private fun saveShowedTime() {
        prefs2.putLong2(
            "mobi.garlavel.app.Prefs.AP_COMPANY_SHOWED_TIME",
            ElapsedClock.elapsedRealtime()
        )
    }

    fun getCompanyToShow(): PartnerCompany? {
        PromoLogger.log("Try get company for showing")

        // Storage is read only while the list is null; if storage is empty the list stays null and
        // the next call tries again.
        if (companies == null) {
            loadCompaniesFromStorage()
        }
        // Picks the first company in list order whose id is not marked shown; entries removed from
        // the session are skipped because they are no longer in the list.
        return (companies?.firstOrNull { it.id !in shownIdsSet }).also {
            if (it == null) {
                PromoLogger.log("We don't have company fow showing :(")
            } else {
                PromoLogger.log("Company for showing url: ${it.url}, id: {${it.id}}")
            }
        }
    }


    fun getConfigString() = config.fileUrl
    fun getPeriodHours() = config.periodHours.toInt()
    fun getLimit() = config.showAtPosition.toInt()
    /**
     * Converts the delay from seconds, for example 5 seconds gives 5000 ms.
     */
    fun getTimeoutMillis() = TimeUnit.SECONDS.toMillis(config.showDelaySeconds)


    fun loadCompaniesFromStorage() {
        PromoLogger.log("Init Companies From Storage")
        val json = readCachedJson()
        if (json == null) {
            PromoLogger.log("We don't have companies in storage:( It might be important!")
        } else {
            parseCompanies(json)
        }

    }

    fun isExperimentEnabled() = config.isExpEnabled


    fun isTimeToShow(): Boolean {
        // With the Long.MIN_VALUE default, adding a positive period stays far below the clock, so
        // a time that was never stored counts as due.
        val lastShowedTimeMls = prefs2.getLong2("mobi.garlavel.app.Prefs.AP_COMPANY_SHOWED_TIME", Long.MIN_VALUE)
        val periodShowMls = TimeUnit.HOURS.toMillis(getPeriodHours().toLong())
        // Due when the stored time lies ahead of the clock or the period has passed, e.g. last
        // 1,000,000 ms, period 24 h = 86,400,000 ms, now 90,000,000 ms: 87,400,000 < 90,000,000
        // gives true.
        return (lastShowedTimeMls > ElapsedClock.elapsedRealtime() || lastShowedTimeMls + periodShowMls < ElapsedClock.elapsedRealtime()).also {
            PromoLogger.log(
                "Check is need show: $it, " +
                        "lastShowedTimeMls: $lastShowedTimeMls, " +
                        "periodShowMls: $periodShowMls, " +
                        "currentTime: ${ElapsedClock.elapsedRealtime()}"
            )
        }
    }

    fun removeFromSession(company: PartnerCompany) {
        PromoLogger.log("Remove company from this session: ${company.url}, id: ${company.id}")
        // Throws if no list is loaded; otherwise it removes the first entry equal in id and url
        // and leaves the shown-id preferences untouched.
        companies = requireNotNull(companies).toMutableList().apply {
            remove(company)
        }

    }

    fun markShowed(company: PartnerCompany) {
        PromoLogger.log("Save company as showed url: ${company.url}, id: ${company.id}")
        // Persists the id, so getCompanyToShow skips it, and the time that starts the next wait
        // period.
        addShownId(company.id)
        saveShowedTime()
    }

    fun parseCompanies(json: String) {
        PromoLogger.log("Save companies json: $json, try convert to models")
        // A parse error is logged and reported through SoftAssertions, then the return leaves the
        // current list unchanged.
        val companies = kotlin.runCatching {
            gson.get().fromJson(json, CompanyList::class.java)
        }.also {
            it.exceptionOrNull()?.let {
                PromoLogger.log("Failed convert companies json $json, " +
                        "error: $it")
                SoftAssertions.failWithException(it)
                return
            }
        }.getOrNull()
        PromoLogger.log("Success save and convert companies: ${companies?.companies}")
        // A null parse result, which Gson returns for empty input, clears the list.
        this.companies = companies?.companies
    }

}
