package mapper

import evlelio.EvleLioView
import javax.inject.Inject
import store.PollPopupStore

/** Turns what the poll popup's view reports into its store's intents; every event has one. */
class UiEventToIntentTransformer @Inject constructor() : (EvleLioView.Event) -> PollPopupStore.Intent? {

    override fun invoke(event: EvleLioView.Event): PollPopupStore.Intent? = when (event) {
        is EvleLioView.Event.PageLoaded -> PollPopupStore.Intent.PageLoaded
        is EvleLioView.Event.LoadFailed -> PollPopupStore.Intent.LoadFailed
        is EvleLioView.Event.RefreshClicked -> PollPopupStore.Intent.Reload
        is EvleLioView.Event.CloseClicked, is EvleLioView.Event.ExitReached -> PollPopupStore.Intent.Exit
        is EvleLioView.Event.Scrolled -> PollPopupStore.Intent.Scroll(event.scrollY)
    }
}
