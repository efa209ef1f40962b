package lantadex.router

import iq.MviView

/**
 * The bio-link changer screen as its controller sees it: it shows the [ViewState] the store maps
 * to, and reports the edited link and the close tap.
 */
interface LantaDexRouter : MviView<LantaDexRouter.ViewState, LantaDexRouter.Event> {

    data class ViewState(val title: String, val currentValue: String, val inProgress: Boolean)

    sealed class Event {
        data class LinkChanged(val link: String) : Event()

        object Close : Event()
    }
}
