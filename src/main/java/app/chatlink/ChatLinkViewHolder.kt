/*
 * Wraps the chat link screen's views and turns edits of the link field into an Observable. A text
 * watcher pushes each change into a PublishSubject, and a flag filters out changes made by
 * setTextSilently. After reset, the view references are null, so every accessor using !! throws.
 */
package app.chatlink

import android.text.Editable
import android.view.View
import android.widget.TextView
import app.ui.text.UrlUtils
import textwatcher.SimpleTextWatcher
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.view.MultifunctionalEditText
import mobi.garlavel.view.MultifunctionalEditText.State
import ui.view.base.ViewHolderBase

class ChatLinkViewHolder(view: View)  : ViewHolderBase(view) {

	var connectionStatusView: View? = view.findViewById(R.id.viewConnectionStatus)
		private set
	var chatLinkEditText: MultifunctionalEditText? = view.findViewById(R.id.etChatLink)
		private set
	private var actionButton: TextView? = view.findViewById(R.id.toolbarActionButton)
	/**
	 * This is true only during setText, which runs the watcher synchronously, so the filter in
	 * textChanges drops that emission.
	 */
	private var isSuppressingChanges = false
	/**
	 * A PublishSubject does not replay, so subscribers see only edits made after they subscribe.
	 */
	private val textChangeSubject: PublishSubject<Editable> = PublishSubject.create()
	private val textWatcher: SimpleTextWatcher
	/**
	 * Each access creates a fresh clicks observable on the current button.
	 */
	val actionButtonClicks: Observable<Unit>
		get() = this.actionButton!!.clicks()

	/**
	 * Nulls the references so the views can be released after detach; any later call that uses !!
	 * will throw.
	 */
	override fun reset() {
		connectionStatusView = null
		chatLinkEditText = null
		actionButton = null
	}

	fun resetPadding() {
		chatLinkEditText!!.setDrawables(0, 0, 0, 0)
	}

	/**
	 * Each call registers the watcher again. The lambda passed to doOnDispose removes it.
	 */
	fun textChanges(): Observable<Editable> {
		chatLinkEditText!!.addTextWatcher(textWatcher)
		return textChangeSubject
			.filter { !isSuppressingChanges }
			.doOnDispose { chatLinkEditText!!.removeTextWatcher(textWatcher) }
	}

	fun setActionEnabled(available: Boolean) {
		actionButton!!.isEnabled = available
	}

	fun showVerifiedIcon() {
		chatLinkEditText!!.setDrawables(0, 0, R.drawable.messenger_chatlink_verified, 0)
	}

	fun animateState(state: State) {
		chatLinkEditText!!.setStateAnimated(state, 150)
	}

	fun setMessage(text: String) {
		chatLinkEditText!!.setMessageText(text)
	}

	fun setState(state: State) {
		chatLinkEditText!!.setState(state)
	}

	fun setTextAndMoveCursor(text: String) {
		// The scheme is stripped before display, and the cursor is placed after the last character
		// of the shown text.
		val message: String = UrlUtils.stripScheme(text)
		setTextSilently(message)
		chatLinkEditText!!.setSelection(message.length)
	}

	// Text set here is not emitted by textChanges()
	fun setTextSilently(text: String) {
		isSuppressingChanges = true
		chatLinkEditText!!.setText(text)
		isSuppressingChanges = false
	}

	init {
		// The watcher forwards the live Editable, so subscribers should read its text at once.
		textWatcher = object : SimpleTextWatcher() {
			override fun afterTextChanged(s: Editable) {
				textChangeSubject.onNext(s)
			}
		}
	}
}
