/*
 * Keeps the reader's consent state for several privacy laws in a BehaviorSubject seeded with an
 * all-null PrivacyState. It fills that state from a preference cache and from a status load, and
 * exposes Observables that report whether the consent screens are resolved. A load started by
 * getPrivacyState with UPDATE waits on updateSubject until startUpdate emits, or starts at once if
 * a value was pushed earlier. Every distinct state passes through showRequiredDialogs, which
 * reports newly accepted but unseen laws to the server and then marks them accepted and seen,
 * saves them to the cache and republishes. Dialog accept and decline calls edit the state directly
 * and save it as well.
 */
package app.privacy

import ads3.InteractorLocator
import app.feed.HardcodeFeedState
import app.logging.Logger
import app.logging.SoftAssertions
import app.network.retryWithDelay
import app.privacy.consent.TcfConsentHelper
import app.registry.ComponentRegistry
import app.activityresult.subscribeObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.rx3.asObservable
import mobi.garlavel.rest.gdpr.PrivacyStatus
import mobi.garlavel.rest.retrofit.GarlaVelPrivacyRequest
import java.util.concurrent.TimeUnit

open class PrivacyController(
    private val privacyApplicableController: PrivacyApplicableController,
    private val consentStringRepository: TcfConsentHelper,
    private val privacyPrefsCache: PrivacyPrefsCache,
    private val hardcodeFeedController: HardcodeFeedState,
) {

    /**
     * The all-null seed lets getLatestState's value!! always succeed, while the observe methods
     * filter such incomplete states out until real consents arrive.
     */
    private val stateSubject = BehaviorSubject.createDefault(PrivacyState(null, null, null, null))
    /**
     * Has no initial value, so a load chain stays idle until startUpdate emits; because it is a
     * BehaviorSubject, a later load receives the last value at once.
     */
    private val updateSubject = BehaviorSubject.create<Boolean>()
    /**
     * Pushed true from doFinally, so it fires whether a load completes, fails or is disposed;
     * observeReset drops repeats, so subscribers see only the first true.
     */
    private val resetSubject = BehaviorSubject.create<Boolean>()

    private var subscription: Disposable? = null
    /**
     * Only the first UPDATE call loads with the cache disallowed, and every later call allows it.
     */
    private var hasLoaded = false

    init {
        // States this class republishes after a server acceptance come back through
        // showRequiredDialogs, and the loop ends because those laws are then marked seen.
        stateSubject
            .distinctUntilChanged()
            .doOnNext(::showRequiredDialogs)
            .subscribeObservable()
    }

    fun startUpdate() {
        updateSubject.onNext(true)
    }

    /**
     * The !! holds because the subject has a default value and only non-null states are pushed
     * into it.
     */
    private fun getLatestState(): PrivacyState = stateSubject.value!!

    fun observeShouldShowConsent(updateStrategy: UpdateStrategy): Observable<Boolean> {
        // States lacking any of the CCPA, GDPR or LGPD consents are skipped, and only changes of
        // the result are emitted, so a repeated state emits nothing.
        return getPrivacyState(updateStrategy)
            .filter(::isStateComplete)
            .map { shouldShowConsent(it) }
            .distinctUntilChanged()
    }

    /** Whether the reader has given what consent asks for: true once each law's consent is resolved. */
    fun observePrivacyAccepted(updateStrategy: UpdateStrategy): Observable<Boolean> =
        observeShouldShowConsent(updateStrategy)

    fun refreshConsentString() {
        consentStringRepository.recordConsentTimestamp()
    }

    fun observeShouldShowGdprConsent(updateStrategy: UpdateStrategy): Observable<Boolean> {
        // Same as observeShouldShowConsent, but the TCF consent object must also be present before
        // a result is computed.
        return getPrivacyState(updateStrategy)
            .filter(::isStateCompleteWithTcf)
            .map { shouldShowGdprConsent(it) }
            .distinctUntilChanged()
    }

    private fun sendAcceptedTypes(types: List<ConsentType>) {
        // Each type's value string is joined with a comma and no spaces, in list order, into a
        // single request argument.
        val jointConsentValues = types.joinToString(",") { consentType -> consentType.value }

        // If the API holder was never set up, its lateinit access throws; the failure is reported
        // softly and nothing is sent, so the laws stay unseen and a later distinct state lists
        // them again.
        val request = try {
            GarlaVelPrivacyRequest.Privacy.acceptPrivacy(jointConsentValues)
        } catch (e: UninitializedPropertyAccessException) {
            SoftAssertions.fail("Privacy API not initialized on sendAccepted, error = ${e.message}")
            return
        }

        // The local state changes only in onComplete, on the main thread, after the retried
        // request and the applicability refresh have both finished; if the request fails, the
        // state stays untouched.
        request
            .retryWithDelay()
            .flatMap { privacyApplicableController.refreshApplicability().toObservable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable(
                onComplete = { updateAcceptedState(types) }
            )
    }

    private fun updateAcceptedState(acceptedTypes: List<ConsentType>) {
        // A listed type forces that law's accepted and seen flags to true, and an unlisted law
        // keeps its current values. The accepted flags are read with !!, so each must already be
        // set.
        val tcfConsent = if (acceptedTypes.contains(ConsentType.PRIVACY)) true else getLatestState().isPrivacyAccepted!!
        val gdprConsent = if (acceptedTypes.contains(ConsentType.GDPR)) true else getLatestState().isGdprAccepted!!
        // Any type that PrivacyLaws counts as a state law, not only CCPA, marks the CCPA consent.
        val ccpaConsent = if (acceptedTypes.any { PrivacyLaws.isStateLaw(it) }) true else getLatestState().isCcpaAccepted!!
        val lgpdConsent = if (acceptedTypes.contains(ConsentType.LGPD)) true else getLatestState().isLgpdAccepted!!
        val tcfSeen = if (acceptedTypes.contains(ConsentType.PRIVACY)) true else getLatestState().tcfConsent?.seen ?: false
        val gdprSeen = if (acceptedTypes.contains(ConsentType.GDPR)) true else getLatestState().gdprConsent?.seen ?: false
        val ccpaSeen = if (acceptedTypes.any { PrivacyLaws.isStateLaw(it) }) true else getLatestState().ccpaConsent?.seen ?: false
        val lgpdSeen = if (acceptedTypes.contains(ConsentType.LGPD)) true else getLatestState().lgpdConsent?.seen ?: false

        // A consent that is null stays null, because copy is applied only to consents that are
        // present.
        val updated = getLatestState().copy(
            tcfConsent = getLatestState().tcfConsent?.copy(accepted = tcfConsent, seen = tcfSeen),
            gdprConsent = getLatestState().gdprConsent?.copy(accepted = gdprConsent, seen = gdprSeen),
            ccpaConsent = getLatestState().ccpaConsent?.copy(accepted = ccpaConsent, seen = ccpaSeen),
            lgpdConsent = getLatestState().lgpdConsent?.copy(accepted = lgpdConsent, seen = lgpdSeen),
        )

        // The state is saved before it is published, so cache readers such as isCcpaOptedOut
        // already see the new values when subscribers react.
        privacyPrefsCache.saveState(updated)
        stateSubject.onNext(updated)
    }

    fun observeReset(): Observable<Boolean> = resetSubject.distinctUntilChanged()

    private fun loadPrivacyState(isCacheAllowed: Boolean) {
        // The first distinct update flag yields one status, either remote or a default; the vendor
        // list version then checks the consent string, and take(1) after each switchMap stops the
        // chain after a single state.
        subscription =
            updateSubject.distinctUntilChanged()
                .switchMap { isPrivacyZone -> createPrivacyStatus(isPrivacyZone, isCacheAllowed) }
                .take(1)
                .map { status -> PrivacyState(status) }
                .switchMap(::fetchRemoteState)
                .take(1)
                .doFinally {
                    // Clears the handle whether the chain succeeded or failed.
                    subscription = null
                    resetSubject.onNext(true)
                }
                .subscribeObservable(
                    onNext = { state ->
                        privacyPrefsCache.saveState(state)
                        publishState(state)
                    },
                    onError = ::failWithError
                )
    }

    // Publishes an unaccepted state for every law when loading fails
    private fun failWithError(error: Throwable) {
        // This state is published but not saved, so the next getPrivacyState call still starts
        // from the stored cache.
        publishState(
            PrivacyState(
                PrivacyConsent(false, false, type = ConsentType.GDPR),
                PrivacyConsent(false, false, type = ConsentType.CCPA),
                PrivacyConsent(false, false, type = ConsentType.LGPD),
                PrivacyConsent(false, false, type = ConsentType.PRIVACY),
            )
        )
    }

    fun clearCache() {
        privacyApplicableController.reset()
    }

    private fun createPrivacyStatus(
        isPrivacyZone: Boolean,
        isCacheAllowed: Boolean,
    ): Observable<PrivacyStatus> {
        val tcfApplicable = InteractorLocator
            .getInteractor()
            .isTcfEnabled()
        val ccpaApplicable = InteractorLocator.getInteractor()
            .isCcpaEnabled()
        val lgpdApplicable = InteractorLocator.getInteractor()
            .isLgpdEnabled()
        // The remote status is fetched only when the flag is true and at least one of TCF, CCPA or
        // LGPD is enabled; otherwise a fixed PrivacyStatus(true, emptyList()) is used and no
        // network call is made.
        return if (isPrivacyZone && (tcfApplicable || ccpaApplicable || lgpdApplicable)) {
            privacyApplicableController.fetchPrivacyStatus(isCacheAllowed)
        } else {
            Observable.just(
                PrivacyStatus(true, emptyList())
            )
        }
    }

    private fun fetchRemoteState(state: PrivacyState): Observable<PrivacyState> {
        // If no version arrives within 5 seconds, the timeout errors the load chain, and
        // failWithError then publishes the all-unaccepted state.
        return ComponentRegistry.component()
            .privacy()
            .tcfPrefs()
            .vendorListVersion()
            .asObservable()
            .map { version -> resolveState(state, version) }
            .timeout(5, TimeUnit.SECONDS)
    }

    // Keeps the state only while the stored consent string is still valid, otherwise GDPR has to be accepted again
    private fun resolveState(
        state: PrivacyState,
        version: Int,
    ): PrivacyState {
        // All three checks must pass to keep the state; on a failure only GDPR's accepted flag is
        // cleared, and its seen flag is kept.
        return if (consentStringRepository.isConsentValid(state) &&
            !consentStringRepository.isTcfVersionOld(state, version) &&
            !consentStringRepository.isConsentExpired()
        ) {
            state
        } else {
            state.copy(
                gdprConsent = state.gdprConsent?.copy(accepted = false),
            )
        }
    }

    private fun publishState(newState: PrivacyState) {
        // Relies on PrivacyState equality, so a load that reproduces the current state leaves
        // subscribers undisturbed.
        if (stateSubject.value != newState) {
            stateSubject.onNext(newState)
        }
    }

    fun getPrivacyState(updateStrategy: UpdateStrategy = UpdateStrategy.GET_LOCAL): Observable<PrivacyState> {
        val state = getCachedState()

        // A fully filled cached state is published at once when GDPR is accepted or does not apply
        if (state.isGdprAccepted != null && state.isGdprApplicable != null && state.isCcpaAccepted != null &&
            state.isCcpaApplicable != null && state.isPrivacyAccepted != null && state.isLgpdAccepted != null &&
            state.isLgpdApplicable != null &&
            (state.isGdprAccepted == true || state.isGdprApplicable == false)
        ) {
            stateSubject.onNext(state)
        }

        // Each UPDATE call starts a new load chain, and the first one bypasses the cache.
        if (updateStrategy == UpdateStrategy.UPDATE) {
            loadPrivacyState(hasLoaded)
            hasLoaded = true
        }

        // Returns the shared subject, so a caller gets the current state at once and every later
        // distinct state.
        return stateSubject.distinctUntilChanged()
    }

    private fun getCachedState() = privacyPrefsCache.getState()

    private fun isStateComplete(it: PrivacyState): Boolean {
        return it.ccpaConsent != null && it.gdprConsent != null && it.lgpdConsent != null
    }

    private fun isStateCompleteWithTcf(it: PrivacyState): Boolean {
        return it.ccpaConsent != null && it.gdprConsent != null && it.tcfConsent != null && it.lgpdConsent != null
    }

    private fun shouldShowConsent(it: PrivacyState): Boolean {
        // The hardcode feed switch yields true even when no law is resolved.
        return (it.ccpaConsent!!.isResolved() && it.gdprConsent!!.isResolved() && it.lgpdConsent!!.isResolved()) ||
                isHardcodeFeedAllowed()
    }

    private fun shouldShowGdprConsent(it: PrivacyState): Boolean {
        // TCF must be resolved only when GDPR consent is required; for example, GDPR with required
        // false lets an unresolved TCF pass.
        return (it.gdprConsent!!.isResolved() && it.ccpaConsent!!.isResolved() &&
                (it.tcfConsent!!.isResolved() || it.gdprConsent.required.not()) && it.lgpdConsent!!.isResolved()) ||
                isHardcodeFeedAllowed()
    }

    private fun showRequiredDialogs(state: PrivacyState) {
        if (state.isPrivacyAccepted == true || state.isGdprAccepted == true || state.isCcpaAccepted == true || state.isLgpdAccepted == true) {
            val acceptedValues = mutableListOf<ConsentType>()

            // Only laws that are accepted and not yet seen are collected, so a state whose
            // accepted laws are all seen sends nothing.
            if (state.isPrivacyAccepted == true && state.tcfConsent?.seen != true) {
                acceptedValues.add(ConsentType.PRIVACY)
            }

            if (state.isGdprAccepted == true && state.gdprConsent?.seen != true) {
                acceptedValues.add(ConsentType.GDPR)
            }

            if (state.isCcpaAccepted == true && state.ccpaConsent?.seen != true) {
                // The stored consent type is sent rather than a fixed CCPA value, so the specific
                // state law is reported; that type must be non-null.
                acceptedValues.add(state.ccpaConsent!!.type!!)
            }

            if (state.isLgpdAccepted == true && state.lgpdConsent?.seen != true) {
                acceptedValues.add(ConsentType.LGPD)
            }

            if (acceptedValues.isNotEmpty()) {
                sendAcceptedTypes(acceptedValues)
            }
        }
    }

    open fun isCcpaOptedOut(): Boolean {
        // True only when the cached CCPA consent type is exactly CCPA and the cached applicability
        // is true; a null flag counts as false. The cache is read on each call.
        return (getCachedState().ccpaConsent?.type == ConsentType.CCPA) &&
                (getCachedState().isCcpaApplicable ?: false)
    }

    /**
     * This method and the next two read a flag from the cache at call time, with null giving
     * false; none of them consults stateSubject.
     */
    open fun isAdsAllowed(): Boolean = getCachedState().isGdprApplicable ?: false

    open fun isGdprAllowed(): Boolean = getCachedState().isGdprApplicable ?: false

    open fun isSensitiveDataAllowed(): Boolean = getCachedState().isCcpaApplicable ?: false

    /** Analytics may run unless the user opted out under the US law. */
    val isAnalyticsAllowed: Boolean
        get() = !isCcpaOptedOut()

    /**
     * The law whose consent screen (the CMP) is on screen now or was last, as the CMP router
     * reports it on show and hide; null until one was shown.
     */
    val consentType: ConsentType?
        get() = cmpConsentType

    /**
     * Written only by setConsentType, and neither saved nor published.
     */
    private var cmpConsentType: ConsentType? = null

    fun setConsentType(type: ConsentType) {
        cmpConsentType = type
    }

    fun isHardcodeFeedAllowed(): Boolean = hardcodeFeedController.isHardcodeFeedEnabled()

    fun acceptDialog(dialogType: ConsentType) {
        updateDialog(dialogType, true)
    }

    fun declineDialog(dialogType: ConsentType) {
        updateDialog(dialogType, false)
    }

    /**
     * A state-law or LGPD answer also sets the TCF consent. Seen is reset to false, so
     * showRequiredDialogs no longer treats these laws as seen.
     */
    private fun updateDialog(privacyType: ConsentType, value: Boolean) {
        var state = stateSubject.value!!

        if (PrivacyLaws.isStateLaw(privacyType)) {
            state = state.copy(
                ccpaConsent = state.ccpaConsent?.copy(accepted = value, seen = false),
                tcfConsent = state.tcfConsent?.copy(accepted = value, seen = false),
            )
        } else if (privacyType == ConsentType.GDPR) {
            state = state.copy(
                gdprConsent = state.gdprConsent?.copy(accepted = value, seen = false)
            )
        } else if (privacyType == ConsentType.LGPD) {
            state = state.copy(
                lgpdConsent = state.lgpdConsent?.copy(accepted = value, seen = false),
                tcfConsent = state.tcfConsent?.copy(accepted = value, seen = false),
            )
        } else if (privacyType == ConsentType.PRIVACY) {
            state = state.copy(
                tcfConsent = state.tcfConsent?.copy(accepted = value, seen = false)
            )
        } else {
            // An unmatched type is only logged; the unchanged state is still pushed and saved
            // below.
            Logger.error("Wrong privacy type: ${privacyType.value}")
        }

        stateSubject.onNext(state)

        privacyPrefsCache.saveState(state)
    }

    fun hasPrivacyConflict(): Boolean {
        // A conflict is a law the cache marks applicable but not accepted; null flags never count.
        // For example, GDPR applicable true with accepted false returns true.
        val cached = privacyPrefsCache.getState()
        val tcfConflict = cached.isGdprApplicable == true && cached.isGdprAccepted == false
        val ccpaConflict = cached.isCcpaApplicable == true && cached.isCcpaAccepted == false
        val lgpdConflict = cached.isLgpdApplicable == true && cached.isLgpdAccepted == false
        return tcfConflict || ccpaConflict || lgpdConflict
    }

    /**
     * GET_LOCAL only returns the subject after any cached publish, while UPDATE also starts a
     * load.
     */
    enum class UpdateStrategy {
        GET_LOCAL,
        UPDATE,
    }

    companion object
}
