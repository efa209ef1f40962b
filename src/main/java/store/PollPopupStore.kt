package store

import app.store.StoreHandle

/**
 * The poll popup's store: whether its page is to be loaded, loading, shown or failed, and the
 * one-off events its controller passes to the sheet (leave, drop the web view, whether the page
 * is scrolled so the sheet must not be dragged).
 */
interface PollPopupStore : StoreHandle<PollPopupStore.Intent, PollPopupStore.State, PollPopupStore.Event> {

    sealed class Intent {
        data object PageLoaded : Intent()
        data object LoadFailed : Intent()
        data object Reload : Intent()
        data object Exit : Intent()
        data class Scroll(val scrollY: Int) : Intent()
        data object Destroy : Intent()
    }

    sealed class State {
        /** The page is asked for (on start and on refresh) and not answered yet. */
        data object Loading : State()
        data object Loaded : State()
        data object Failed : State()

        fun needsLoad(): Boolean = this is Loading

        fun isLoading(): Boolean = this is Loading

        fun isSuccess(): Boolean = this is Loaded

        fun hasError(): Boolean = this is Failed
    }

    sealed class Event {
        /** Shown: the page is scrolled down (the sheet keeps still); Hidden: it is at its top. */
        sealed class WebViewPositionChanged : Event() {
            data object Shown : WebViewPositionChanged()
            data object Hidden : WebViewPositionChanged()
        }

        data object Exit : Event()
        data object DestroyWebView : Event()
    }
}
