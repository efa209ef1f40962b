/*
 * Runs the consent flow as an MVIKotlin coroutine executor. On initialization it refreshes consent
 * info and either chooses the GDPR or CCPA path and publishes a label asking the view to show a
 * form, or resolves the outcome at once. Form callbacks arrive as intents and change state through
 * dispatched updates. resolveConsentStatus then reads the stored IAB consent data and publishes an
 * analytics-and-exit label with a success flag. The ccpaFlow flag, set before a form is requested,
 * decides which reader that resolution consults.
 */
package consent4

import app.consent3.CmpRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import requirement.Requirement
import consent5.GppConsentReader
import consent5.TcfConsentReader
import consent5.UsPrivacyReader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CmpExecutor(
    private val cmpRepository: CmpRepository,
    private val gdprIabReader: TcfConsentReader,
    private val ccpaIabReader: UsPrivacyReader,
    private val gppReader: GppConsentReader,
) : CoroutineExecutor<ConsentFlow.Intent2, ConsentFlow.Action, ConsentFlow.State, ConsentFlow.Update, ConsentFlow.Label>() {
    override fun executeAction(action: ConsentFlow.Action) {
        when (action) {
            is ConsentFlow.Action.Initialize -> initialize()
        }
    }

    override fun executeIntent(intent: ConsentFlow.Intent2) {
        when (intent) {
            is ConsentFlow.Intent2.GdprFormLoaded -> onGdprFormLoaded()
            is ConsentFlow.Intent2.GdprFormLoadError -> checkCcpaStatus()
            is ConsentFlow.Intent2.PrivacyOptionsFormShowStarted -> dispatch(
                ConsentFlow.Update.PrivacyOptionsFormShowingUpdated(
                    true
                )
            )
            is ConsentFlow.Intent2.PrivacyOptionsFormLoaded -> onPrivacyOptionsFormLoaded()
            is ConsentFlow.Intent2.PrivacyOptionsFormShowError -> onPrivacyOptionsFormError(error = intent.error)
        }
    }

    /**
     * Classifies the error by substrings of its lowercased text: "not required" wins even if
     * "loading" also appears, any other text without "loading" ends the flow, and only loading
     * errors are retried.
     */
    private fun onPrivacyOptionsFormError(error: String) {
        scope.launch {
            val msg = error.lowercase()
            val isLoading = msg.contains("loading")
            val isNotRequired = msg.contains("not required")
            if (isNotRequired) {
                resolveConsentStatus()
                dispatch(ConsentFlow.Update.PrivacyOptionsFormShowingUpdated(false))
                return@launch
            }
            if (!isLoading) {
                resolveConsentStatus()
                dispatch(ConsentFlow.Update.PrivacyOptionsFormShowingUpdated(false))
                return@launch
            }
            // Retry while the form is still loading, waiting longer each time, up to 5 attempts
            val next = state().ccpaShowAttempts + 1
            // The incremented count is stored so the next loading error continues from it;
            // initialize resets it to 0 before each first show.
            dispatch(ConsentFlow.Update.CcpaShowAttemptsUpdated(next))
            if (next >= 5) {
                resolveConsentStatus()
                dispatch(ConsentFlow.Update.PrivacyOptionsFormShowingUpdated(false))
            } else {
                // Back-off grows linearly: attempt 1 waits 400 ms, 2 waits 800, 3 waits 1200, 4
                // waits 1600, and the fifth failure resolves instead of waiting.
                delay((400L * next))
                publish(ConsentFlow.Label.TryShowPrivacyOptionsForm)
            }
        }
    }

    /**
     * A GDPR form load error resolves with whatever path ccpaFlow already selects; it does not
     * switch to CCPA.
     */
    private fun checkCcpaStatus() {
        resolveConsentStatus()
    }

    private fun onGdprFormLoaded() {
        scope.launch {
            dispatch(ConsentFlow.Update.GdprFormShownUpdated(true))
            resolveConsentStatus()
        }
    }

    /**
     * Success on the CCPA path means no opt-out was found; on the GDPR path it means GDPR does not
     * apply or the required purpose consents are present.
     */
    private fun resolveConsentStatus() {
        if (state().ccpaFlow) {
            val isGppConsented = gppReader.isGppConsented()
            // A non-null GPP result wins; otherwise the third character of the US privacy string
            // decides, e.g. "1YYN" gives 'Y', status true, success false, while a missing or
            // shorter-than-3 string gives false.
            val status =
                if (isGppConsented != null) isGppConsented else ccpaIabReader.getUsPrivacyString()?.let { usp ->
                    usp.isNotEmpty() && usp.length >= 3 && (usp[2] == 'Y' || usp[2] == 'y')
                }
                    ?: false
            val success = !status
            publish(ConsentFlow.Label.SendCcpaAnalyticsAndExit(success))
        } else {
            val isGdpr = gdprIabReader.isGdprApplies()
            // An explicit false never applies; true applies; null applies only when a TCF string
            // is stored.
            val isApplied = isGdpr != false && (isGdpr != null || gdprIabReader.hasTcfString())
            val success = !isApplied || gdprIabReader.hasRequiredPurposeConsents()
            publish(ConsentFlow.Label.SendGdprAnalyticsAndExit(success))
        }
    }

    private fun initialize() {
        scope.launch {
            val requestCmpAsync = cmpRepository.requestConsentInfoUpdate()
            if (requestCmpAsync.isSuccess) {
                val state = requestCmpAsync.getOrThrow()
                // A throwing isGdprApplies is treated as unknown (null) instead of failing the
                // launch.
                val isGdpr = runCatching { gdprIabReader.isGdprApplies() }.getOrNull()
                // A REQUIRED consent state clears ccpaFlow so the later resolution uses the GDPR
                // reader.
                if (state.consentState == Requirement.REQUIRED) {
                    dispatch(ConsentFlow.Update.CcpaFlowUpdated(false))
                    publish(ConsentFlow.Label.TryShowGdprForm)
                } else if (state.isCcpaRequired && isGdpr != true) {
                    if (!state().showingCcpaForm) {
                        dispatch(ConsentFlow.Update.CcpaFlowUpdated(true))
                        dispatch(ConsentFlow.Update.CcpaShowAttemptsUpdated(0))
                        publish(ConsentFlow.Label.TryShowPrivacyOptionsForm)
                    } else {
                        resolveConsentStatus()
                    }
                } else if (state().launchedFromSettings) {
                    if (!state().showingCcpaForm) {
                        dispatch(ConsentFlow.Update.CcpaFlowUpdated(isGdpr == false))
                        dispatch(ConsentFlow.Update.CcpaShowAttemptsUpdated(0))
                        publish(ConsentFlow.Label.TryShowPrivacyOptionsForm)
                    } else {
                        resolveConsentStatus()
                    }
                } else {
                    resolveConsentStatus()
                }
            }
            // On a failed update the outcome is still resolved from whatever consent data is
            // already stored.
            if (requestCmpAsync.exceptionOrNull() != null) {
                resolveConsentStatus()
            }
        }
    }

    /**
     * Marks the current path's form as shown, resolves, then clears the showing flag so a later
     * initialize can request the form again.
     */
    private fun onPrivacyOptionsFormLoaded() {
        scope.launch {
            if (state().ccpaFlow) {
                dispatch(ConsentFlow.Update.CcpaFormShownUpdated(true))
            } else {
                dispatch(ConsentFlow.Update.GdprFormShownUpdated(true))
            }
            resolveConsentStatus()
            dispatch(ConsentFlow.Update.PrivacyOptionsFormShowingUpdated(false))
        }
    }
}
