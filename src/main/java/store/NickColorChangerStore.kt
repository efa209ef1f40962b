package store

import app.store.StoreHandle

/**
 * The nick color screen's store: its state is what the screen shows (avatar, nick in the current
 * color, badge); a picked color comes in as an action, and the saved color or the dismissal goes
 * out as a label for the screen's controller.
 */
interface NickColorChangerStore : StoreHandle<NickColorChangerStore.Action, NickColorChangerStore.State, NickColorChangerStore.Label> {

    /** [garviVo] is the nick color as an ARGB int; a null [badgeUrl] shows no badge. */
    data class State(
        val avatarUrl: String,
        val nick: String,
        val garviVo: Int,
        val badgeUrl: String?
    )

    sealed interface Action {
        data class ColorSelected(val color: Int) : Action
        data object Dismiss : Action
    }

    sealed interface Label {
        data class ColorSaved(val color: Int) : Label
        data object Dismissed : Label
    }
}
