package app.textpost.ui

import adapter.ListItem
import iq.MviView
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent

/**
 * The text-post editor's view as its controller sees it: it renders the screen state that
 * PostScreenStateMapper builds from the store and emits what the user does on the screen: an
 * [Event] for each action the controller handles, an [EditorEventKind] for the rest (the keyboard
 * button, the picked image's edit, whose callback carries no content).
 */
interface EditorEvent : MviView<EditorEvent.ViewState, Any> {

    /** What the editor screen shows, read part by part by the view's binders. */
    interface ViewState {
        fun items(): List<ListItem>
        fun geoColor(): Int
        fun tagColor(): Int
        fun calendarColor(): Int
        fun publishEnabled(): Boolean
        fun progressShowing(): Boolean
        fun visibilityText(): String
        fun publishText(): String
        fun tagVisible(): Boolean
    }

    /**
     * The screen state as the mapper reports it; publishing is possible exactly when the mapper
     * finds the post complete ([isPlaceholderVisible]).
     */
    data class ReportStatus(
        val items: List<ListItem>,
        val locationIconColor: Int,
        val tagsIconColor: Int,
        val scheduleTimeIconColor: Int,
        val isPlaceholderVisible: Boolean,
        val inProgress: Boolean,
        val privacyTitle: String,
        val publishButtonText: String,
        val showScheduleTimeButton: Boolean,
    ) : ViewState {
        override fun items() = items
        override fun geoColor() = locationIconColor
        override fun tagColor() = tagsIconColor
        override fun calendarColor() = scheduleTimeIconColor
        override fun publishEnabled() = isPlaceholderVisible
        override fun progressShowing() = inProgress
        override fun visibilityText() = privacyTitle
        override fun publishText() = publishButtonText
        override fun tagVisible() = showScheduleTimeButton
    }

    /** What the editor view emits: clicks carry nothing, typed text is carried along. */
    sealed class EditorEventKind {
        object CloseEvent : EditorEventKind()
        object CalendarEvent : EditorEventKind()
        object TagEvent : EditorEventKind()
        object VisibilityEvent : EditorEventKind()
        object KeyboardEvent : EditorEventKind()
        object NavigationEvent : EditorEventKind()
        object PublishClickEvent : EditorEventKind()
        object TitleEvent : EditorEventKind()
        object DescriptionEvent : EditorEventKind()
        object ContentEvent : EditorEventKind()
        object PreviewEvent : EditorEventKind()
        object ResetEvent : EditorEventKind()
        object FocusEvent : EditorEventKind()
        object LocationEvent : EditorEventKind()
        data class PublishEvent(val text: String) : EditorEventKind()
        data class SaveEvent(val text: String) : EditorEventKind()
    }

    /** The editor's user actions as ObmeVanController handles them. */
    sealed class Event {
        object MediaClicked : Event()
        data class EditMediaClicked(
            val content: StudioMediaContent,
            val boundaries: CropImageBoundaries,
        ) : Event()
        object LocationClicked : Event()
        object SubsOnlyClicked : Event()
        data class TitleChanged(val text: String) : Event()
        data class DescriptionChanged(val text: String) : Event()
        object RemoveLocationClicked : Event()
        object TagsClicked : Event()
        object DelayClicked : Event()
        object RemoveMediaClicked : Event()
        object PublishClicked : Event()
        object CloseClicked : Event()
        object RemoveDelayClicked : Event()
        object RemoveTagsClicked : Event()
    }
}
