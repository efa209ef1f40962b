/*
 * Drives a screen where the user enters a chat link, checks it locally and then on the backend,
 * and moves on to adding operators. attach must run first because it creates the lateinit view
 * holder. It then keeps the link prefix in the field and sends each user edit to checkLink.
 * checkLink either shows the local validation reason or starts checkLinkAvailability. A successful
 * backend reply enables the action button and stores the name in createChatViewModel.description.
 * Only one availability request is live at a time, and detach cancels it before the view
 * references are cleared.
 */
package app.chatlink

import android.os.Bundle
import android.view.View
import app.activityresult.subscribeObservable
import app.chat.backend.ChatWampApi
import app.chat.viewmodel.ChatShareViewModel
import chat.connection.ConnectionStatusPresenter
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import app.rx.DisposableUtil
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText

class ChatLinkPresenter(
	private val createChatViewModel: ChatShareViewModel,
	private val chatConnectionManager: ChatConnectionManager,
	private val chatBackendFacade: ChatWampApi,
	private val rootNavigationController: AppFlowCoordinator,
	private val connectionStatusPresenter: ConnectionStatusPresenter,
	private val chatLinkVerificator: ChatLinkVerificator,
	private val keyboardController: KeyboardController

) : BasePresenter() {

	private lateinit var viewHolder: ChatLinkViewHolder
	private var isOpenChat = false
	private var availabilityDisposable: io.reactivex.rxjava3.disposables.Disposable? = null

	/**
	 * Fills the count into the localized template with String.format, so the template must hold a
	 * matching integer placeholder.
	 */
	private fun buildSymbolsHint(neededSymbols: Int): String {
		val template: String = viewHolder.context2.getString(R.string.messenger_new_open_chat_permalink_input_symbols)
		return String.format(template, neededSymbols)

	}

	private fun checkLink(linkString: String) {

		val result: ChatLinkVerificator.Result? = chatLinkVerificator.validate(linkString)
		// The action stays disabled until a backend reply confirms availability, so a new edit
		// always revokes an earlier success.
		viewHolder.setActionEnabled(false)
		// Cancels the request for the previous text, so a late reply cannot mark newer text as
		// available.
		DisposableUtil.dispose(availabilityDisposable)

		// A valid link is checked on the backend, otherwise the reason is shown right away
		if (result == null) {
			viewHolder.animateState(MultifunctionalEditText.State.LOADING)
			// Only the suggested name goes to the backend, not the full link text; a null
			// suggestion becomes an empty string.
			val s = chatLinkVerificator.suggestedName(linkString) ?: ""
			checkLinkAvailability(s)
		} else when (result) {
			ChatLinkVerificator.Result.INCORRECT_SIZE -> {
				viewHolder.setState(MultifunctionalEditText.State.MESSAGE)
				// The hint shows 4 minus the name length. For example, a 1-character name gives a
				// hint of 3.
				viewHolder.setMessage(buildSymbolsHint(4 - (chatLinkVerificator.suggestedName(linkString) ?: "").length))
			}
			ChatLinkVerificator.Result.INCORRECT_SYMBOLS -> {
				viewHolder.setState(MultifunctionalEditText.State.ERROR)
				viewHolder.setMessage(viewHolder.context2.getString(R.string.messenger_new_open_chat_permalink_input_link_invalid))
			}
			ChatLinkVerificator.Result.EMPTY -> {
				viewHolder.setState(MultifunctionalEditText.State.MESSAGE)
				viewHolder.setMessage(viewHolder.context2.getString(R.string.sign_up_invalid_nickname_error))
			}
		}
	}

	private fun checkLinkAvailability(link: String) {
		DisposableUtil.dispose(availabilityDisposable)
		// The request runs on the io scheduler and the result is handled on the main thread,
		// because the callbacks touch views.
		availabilityDisposable = chatBackendFacade.checkChatNameAvailable(link)
			.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
			.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(
				{ available ->
					if (available) {
						viewHolder.setActionEnabled(true)
						viewHolder.showVerifiedIcon()
						viewHolder.setState(MultifunctionalEditText.State.SUCCESS)
						// This stores the checked name, not the full link, in the shared view
						// model.
						createChatViewModel.description = link
					} else {
						viewHolder.setState(MultifunctionalEditText.State.ERROR)
						viewHolder.setMessage(viewHolder.context2.getString(R.string.messenger_new_open_chat_permalink_input_link_taken))
					}
				},
				{
					// On a request failure the button stays disabled from checkLink, and the field
					// animates to an error state with a network message.
					viewHolder.animateState(MultifunctionalEditText.State.ERROR)
					viewHolder.setMessage(viewHolder.context2.getString(R.string.error_cache_network))
				})
	}

	override fun detach() {
		super.detach()
		connectionStatusPresenter.unbind()
		chatConnectionManager.removeConsumer()
		// This must come before reset: the callbacks use view accessors with !!, which would throw
		// once the references are nulled.
		DisposableUtil.dispose(availabilityDisposable)
		viewHolder.reset()
	}

	override fun attach(view: View, args: Bundle) {
		super.attach(view, args)
		viewHolder = ChatLinkViewHolder(view)
		chatConnectionManager.addConsumer()
		// The !! throws if the layout has no connection status view.
		connectionStatusPresenter.bind(viewHolder.connectionStatusView!!)
		// This flag is read only when navigating on the action click.
		isOpenChat = args.getBoolean("ARG_IS_OPEN_CHAT", false)
		viewHolder = ChatLinkViewHolder(view)
		viewHolder.apply {
			setActionEnabled(false)
			chatLinkEditText!!.setState(MultifunctionalEditText.State.MESSAGE)
			chatLinkEditText!!.setMessageText(buildSymbolsHint(4))
		}
		// The prefix is set silently, so no check runs at start and the initial hint stays
		// visible.
		viewHolder.setTextAndMoveCursor(chatLinkVerificator.prefix())
		autoDispose(viewHolder.textChanges().subscribe {
			// Clearing the drawables removes any verified icon as soon as the text changes.
			viewHolder.resetPadding()
			// The link prefix cannot be removed by the user
			if (!it.toString().startsWith(chatLinkVerificator.prefix())) {
				// If the user deleted into the prefix, the field is reset to the bare prefix
				// without triggering a check.
				viewHolder.setTextAndMoveCursor(chatLinkVerificator.prefix())
			} else {
				checkLink(it.toString())
			}
		})
		autoDispose(viewHolder.actionButtonClicks.subscribe {
			keyboardController.hideKeyboard(viewHolder.chatLinkEditText)
			rootNavigationController.openChatAddingOperators(isOpenChat, null, false)
		})
	}

}
