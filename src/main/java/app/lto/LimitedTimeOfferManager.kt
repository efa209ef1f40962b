/*
 * Decides whether the limited-time offer entry point and its on-start screen may show. It works
 * from experiment values, login state, a stored shown flag and the latest offers result.
 * onOffersResult records that result and emits it on offerFlow. It also emits on showOnStartFlow
 * when the result arrives during the short wait opened by startOfferWaitingResultJob and every
 * shouldShowOnStart check passes. resetWasShownIfDateChanged clears the stored shown flag once the
 * configured reset date is reached, and markOfferShown sets it. State lives in plain fields that
 * are written both by callers and by the wait coroutine.
 */
package app.lto

import app.prefs.AppPreferences
import ads.state.AdStateProvider
import auth.AuthSessionManager
import logging.Logger
import promo2.LtoParams
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LimitedTimeOfferManager(
    private val limitedTimeOfferCriterion: OfferExperimentParams,
    private val prefs: AppPreferences,
    private val authSessionManager: AuthSessionManager,
    private val dispatchersProvider: AdStateProvider
) : LtoParams {
    /**
     * Stays false until onOffersResult runs, so the entry point is hidden before any result
     * arrives.
     */
    private var hasOfferForUser = false
    private var waitingForOffers = false
    /**
     * Assigned once and never cleared here, so only the first startOfferWaitingResultJob call
     * launches a wait.
     */
    private var offerWaitingJob: Job? = null
    /**
     * Only a true value is kept; while it is false, wasOfferShown reads preferences again on each
     * access.
     */
    private var wasShownCached = false

    private val scope = CoroutineScope(dispatchersProvider.fallbackState)

    /**
     * With no replay and one buffer slot, a value emitted while nobody collects is lost, and
     * tryEmit drops a value rather than suspending when the slot still holds an uncollected one.
     */
    private val showOnStartSignal = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    private val offerSignal = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    val showOnStartFlow: SharedFlow<Boolean> = showOnStartSignal.asSharedFlow()

    val offerFlow: SharedFlow<Boolean> = offerSignal.asSharedFlow()


    private val wasOfferShown: Boolean get() {
        if (!wasShownCached) {
            wasShownCached = prefs.getBoolean2(WAS_SHOWN_KEY, false)
        }
        return wasShownCached
    }

    /**
     * Reduces to isOnStartEnabled || isLoggedIn: a logged-in user always passes, and a logged-out
     * user passes only when the experiment allows it.
     */
    private val isAuthConditionMet: Boolean get() {
        val isLoggedIn = authSessionManager.isLoggedIn()
        return (limitedTimeOfferCriterion.isOnStartEnabled && !isLoggedIn) || isLoggedIn
    }

    private val isShowOnStartParamEnabled: Boolean get() = limitedTimeOfferCriterion.isSubscriptionPrompt

    /**
     * Expects day.month.year with two-digit day and month; any text that does not parse gives null
     * instead of throwing.
     */
    private fun parseResetDate(date: String): LocalDate? {
        return try {
            LocalDate.parse(date, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        } catch (e: DateTimeParseException) {
            null
        }
    }

    private fun saveWasShown(value: Boolean) {
        prefs.putBoolean2(WAS_SHOWN_KEY, value)
        wasShownCached = value
    }

    /**
     * Compares against the last reset date stored in preferences, so each configured date clears
     * the flag once. Example: a reset date already reached and different from the stored one
     * clears the flag and stores the new date; the next call finds them equal and does nothing. An
     * unparseable configured date skips the reset, and an unparseable or absent stored date counts
     * as different.
     */
    fun resetWasShownIfDateChanged() {
        val resetDateStr = limitedTimeOfferCriterion.resetDate
        val resetDate = parseResetDate(resetDateStr) ?: return

        val lastResetDateStr = prefs.getString(LAST_RESET_DATE_KEY, null)
        val lastResetDate = lastResetDateStr?.let { parseResetDate(it) }

        val today = LocalDate.now()

        if (today >= resetDate && resetDate != lastResetDate) {
            Logger.log("Resetting wasShown state due to date change: $resetDate")
            saveWasShown(false)
            prefs.putString2(LAST_RESET_DATE_KEY, resetDateStr)
        }
    }

    override fun getTimerMillis(): Long {
        return limitedTimeOfferCriterion.timerMillis
    }

    override fun isEntryPointEnabled(): Boolean {
        if (!limitedTimeOfferCriterion.isEnabled) {
            Logger.log("LTO Entrypoint: experiment is disabled -> NOT SHOW")
            return false
        }

        if (!hasOfferForUser) {
            Logger.log("LTO Entrypoint: hasOfferForUser is false now -> NOT SHOW")
            return false
        }

        if (!isAuthConditionMet) {
            Logger.log("LTO Entrypoint: AuthCondition -> NOT SHOW")
            return false
        }

        return true
    }

    override fun getLegalText(): String {
        return limitedTimeOfferCriterion.legalText
    }

    override fun getTitle(): String {
        return limitedTimeOfferCriterion.title
    }

    override fun getOfferId(): String {
        return limitedTimeOfferCriterion.price
    }

    override fun getButtonText(): String {
        return limitedTimeOfferCriterion.buttonText
    }

    override fun getPriceText(): String {
        return limitedTimeOfferCriterion.priceText
    }

    /**
     * Because isEntryPointEnabled needs hasOfferForUser, this can only pass after onOffersResult
     * has recorded a true result.
     */
    override fun shouldShowOnStart(): Boolean {
        if (!isEntryPointEnabled()) {
            Logger.log("LTO OnStart: Entrypoint disabled -> NOT SHOW")
            return false
        }

        // waitingForOffers is true only while the wait coroutine sits in its delay, so results
        // arriving before it starts or after it ends are refused.
        if (!waitingForOffers) {
            Logger.log("LTO OnStart: waiting time for offers result expired -> NOT SHOW")
            return false
        }

        if (!isShowOnStartParamEnabled) {
            Logger.log("LTO OnStart: isShowOnStart param disabled -> NOT SHOW")
            return false
        }

        if (wasOfferShown) {
            Logger.log("LTO OnStart: offer screen was already shown -> NOT SHOW")
            return false
        }

        return true
    }

    override fun getDiscountText(): String {
        return limitedTimeOfferCriterion.discountText
    }

    override fun getSubtitle(): String {
        return limitedTimeOfferCriterion.subtitle
    }

    override fun isExperimentEnabled(): Boolean {
        return limitedTimeOfferCriterion.isEnabled
    }

    /**
     * Stops the wait early; the job reference stays set, so a later startOfferWaitingResultJob
     * call still returns without launching.
     */
    fun cancelOfferWaitingJob() {
        offerWaitingJob?.cancel()
        waitingForOffers = false
    }

    /**
     * hasOfferForUser must be stored before shouldShowOnStart runs, since that check reads it;
     * when the check passes, the value emitted is always true. offerFlow receives every result
     * either way.
     */
    fun onOffersResult(hasOffer: Boolean) {
        hasOfferForUser = hasOffer
        if (waitingForOffers && shouldShowOnStart()) {
            showOnStartSignal.tryEmit(hasOffer)
        }
        offerSignal.tryEmit(hasOffer)
    }

    fun markOfferShown() {
        saveWasShown(true)
    }

    // Offers result arriving while this job waits may open the offer screen on start.
    fun startOfferWaitingResultJob() {
        if (!isShowOnStartParamEnabled) {
            return
        }

        if (offerWaitingJob != null) {
            return
        }

        // waitingForOffers becomes true only once the coroutine starts on the scope. It returns to
        // false after ON_START_DELAY (2000 ms), or through cancelOfferWaitingJob if the job is
        // cancelled first.
        offerWaitingJob = scope.launch {
            waitingForOffers = true
            Logger.log("start ${ON_START_DELAY}ms delay")
            delay(ON_START_DELAY)
            Logger.log("after ${ON_START_DELAY}ms delay")
            waitingForOffers = false
        }
    }


    companion object {
        private const val ON_START_DELAY = 2000L
        private const val WAS_SHOWN_KEY = "was_lto_offer_shown"
        private const val LAST_RESET_DATE_KEY = "last_reset_date"
    }
}
