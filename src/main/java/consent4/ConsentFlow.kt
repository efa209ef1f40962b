/*
 * Declares an MVIKotlin store contract for a consent flow that covers GDPR and CCPA forms. Outside
 * code sends Intent2 events that report whether a form loaded or was shown, and the store starts
 * from an internal Initialize action. Update values carry single-field changes to State. Label
 * values tell the host to try showing a form, or to send analytics and then exit.
 */
package consent4

import com.arkivanov.mvikotlin.core.store.Store

interface ConsentFlow : Store<ConsentFlow.Intent2, ConsentFlow.State, ConsentFlow.Label> {

    sealed class Intent2 {
        data object PrivacyOptionsFormLoaded : Intent2()
        data object GdprFormLoaded : Intent2()

        data class PrivacyOptionsFormShowError(
            val error: String
        ) : Intent2()

        data class GdprFormLoadError(
            val error: String,
        ) : Intent2()

        data object PrivacyOptionsFormShowStarted : Intent2()
    }

    /**
     * These actions are internal. The factory's bootstrapper dispatches Initialize when the store
     * is initialized.
     */
    sealed class Action {
        data object Initialize : Action()
    }


    data class State(
        val ccpaFlow: Boolean,
        val launchedFromSettings: Boolean,
        val showingCcpaForm: Boolean,
        val ccpaShowAttempts: Int,

        val gdprFormShown: Boolean,
        val ccpaFormShown: Boolean,
    ) {
        /** A law's choice is reported only once its form was shown to the user. */
        fun ccpaApplies(): Boolean = ccpaFormShown

        /**
         * This follows the same rule as ccpaApplies: it is true only after the GDPR form was
         * shown.
         */
        fun gdprApplies(): Boolean = gdprFormShown

        /** The privacy options form serves CCPA while the store is in the CCPA flow. */
        fun ccpaPrivacyOptionsAvailable(): Boolean = ccpaFlow
    }

    sealed class Label {
        data object TryShowGdprForm : Label()
        data object TryShowPrivacyOptionsForm : Label()

        data class SendCcpaAnalyticsAndExit(
            val accepted: Boolean,
        ) : Label()

        data class SendGdprAnalyticsAndExit(val accepted: Boolean) : Label()
    }

    /**
     * Each Update holds one new value that matches a State field, for the reducer to apply.
     */
    sealed class Update {
        data class CcpaFormShownUpdated(
            val shown: Boolean,
        ) : Update()

        data class GdprFormShownUpdated(
            val shown: Boolean,
        ) : Update()

        data class PrivacyOptionsFormShowingUpdated(
            val showing: Boolean,
        ) : Update()

        data class CcpaShowAttemptsUpdated(
            val attempts: Int,
        ) : Update()

        data class CcpaFlowUpdated(
            val isCcpa: Boolean,
        ) : Update()
    }
}
