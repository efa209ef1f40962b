/*
 * Binds the questions view to the consent store for as long as the lifecycle binding lasts. Store
 * states flow one way into the view as mapped models. View events flow back as store intents,
 * analytics calls and navigation. The primary and tertiary buttons run the same sequence and
 * differ only in what they save and which analytics event they log: save, log, open consent, go
 * back. The secondary button saves nothing and only logs and navigates.
 */
package infocontroller

import ads.state.AdStateProvider
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import app.gdpr.questions.QuestionsContract
import app.gdpr.questions.QuestionsContract.Event
import app.lifecycle3.ObserverRegistry
import app.shorts.state.ConsentViewModel
import app.shorts.state.ConsentViewModel.Intent
import app.util2.throttleFirst
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import binding.states
import component.ComponentProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import gdpr.api.GdprScreenState
import ui.gdpr.consent.ConsentItemsMapper

/**
 * The GDPR info screen's controller, the first step of the consent flow: it shows the store's
 * state as the questions list, opens and closes its questions, and turns the three buttons into
 * accepting everything, opening the customize step, or saving the choices as they are.
 */
class InfoController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToModel: ConsentItemsMapper,
    private val gdprStore: ConsentViewModel,
    private val coordinator: PurchasesNavigator,
    private val privacyController: GdprScreenState,
    private val gdprAnalytics: GdprAnalyticsTracker
) : ComponentProvider<QuestionsContract> {

    override fun bind(view: QuestionsContract, lifecycle: ObserverRegistry) {
        // Every binding below is registered with this lifecycle in CREATE_DESTROY mode and runs on
        // fallbackState unless a flow moves itself.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            // flowOn moves collecting the states and running stateToModel onto secondaryState. The
            // view still receives the models in the bind's own context.
            gdprStore.states
                .map { state -> stateToModel(state) }
                .flowOn(coroutinesDispatchersProvider.secondaryState) bindToView view

            // This stream is not throttled, so each tap toggles. Two quick taps open a question
            // and close it again.
            bindToConsumer(view.events.filterIsInstance<Event.QuestionClicked>()) {
                gdprStore.accept(Intent.ToggleQuestion(it.id))
            }
            // Throttled so a burst of taps runs the save-and-leave sequence once.
            bindToConsumer(view.events.filterIsInstance<Event.PrimaryClicked>().throttleFirst()) {
                // The intent is sent before handleBack, so the save is already in the store when
                // the screen goes back.
                gdprStore.accept(Intent.SaveAllConsents)
                gdprAnalytics.trackPelriLixAccepted()
                privacyController.openConsent()
                coordinator.handleBack()
            }
            // Consents are left untouched here; the choice happens on the next step.
            bindToConsumer(view.events.filterIsInstance<Event.SecondaryClicked>().throttleFirst()) {
                gdprAnalytics.trackCustomizeTapped()
                coordinator.navigateToPurchases()
            }
            bindToConsumer(view.events.filterIsInstance<Event.TertiaryClicked>().throttleFirst()) {
                // Saves the questions exactly as the user toggled them, unlike SaveAllConsents.
                gdprStore.accept(Intent.SaveCurrentConsent)
                gdprAnalytics.trackPelriLixNotAccepted()
                privacyController.openConsent()
                coordinator.handleBack()
            }
        }
    }
}
