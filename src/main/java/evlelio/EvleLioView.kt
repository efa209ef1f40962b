/*
 * Defines the contract between a screen hosting a WebView and whatever drives it: the view emits
 * Event values from page and button callbacks and receives Command values through handleCommand,
 * which shows, hides, loads or tears down parts of the screen.
 */
package evlelio

import iq.MviView

interface EvleLioView : MviView<Unit, EvleLioView.Event> {
	sealed class Event {
		class PageLoaded(val url: String) : Event()
		class Scrolled(val scrollY: Int) : Event()
		object CloseClicked : Event()
		object RefreshClicked : Event()
		/**
		 * Carries the failed request's URL, or an empty string when the request is unknown.
		 */
		class LoadFailed(val url: String) : Event()
		object ExitReached : Event()
	}

	sealed class Command {
		object Exit : Command()
		object Destroy : Command()
		object ShowError : Command()
		object HideError : Command()
		object ShowWebView : Command()
		object HideWebView : Command()
		object ShowProgress : Command()
		object HideProgress : Command()
		class Load(val url: String) : Command()
	}

	fun handleCommand(command: Command)
}
