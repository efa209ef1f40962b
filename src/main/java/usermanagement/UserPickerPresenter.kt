package usermanagement

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.subscribeSafely
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.messenger.socket.ChatConnectionManager
import app.presenter.ProgressDialogController
import app.chat.backend.ChatCreationResult
import chat.connection.ConnectionStatusPresenter
import chat.members.ChatMembersAdapter
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.socket.ChatConnectionException

/**
 * What the three modes of the chat user management screen share: a list of users to pick from,
 * loaded by the mode for the search field's text, several picked at once, and the done button that
 * hands the picked ids to the mode's request. While that request runs the screen is in edit mode,
 * so a back press does not leave it half done.
 */
abstract class UserPickerPresenter<R>(
    private val chatConnectionManager: ChatConnectionManager,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val keyboardController: KeyboardController,
    private val progressDialogController: ProgressDialogController,
) : UserManagementPresenter() {

    private var adapter: ChatMembersAdapter? = null
    private var root: View? = null
    private var searchInput: EditText? = null
    private var doneButton: View? = null
    private var requestInFlight = false

    /** Reads the mode's arguments (the chat it works on); runs before the first load. */
    protected abstract fun readArguments(args: Bundle)

    /** The users to offer for [query] (blank: without a query). */
    protected abstract fun loadUsers(query: String): Observable<List<ChatUser>>

    /** The mode's request for the picked users. */
    protected abstract fun submit(userIds: List<String>): Observable<ChatCreationResult<R>>

    /** The request succeeded: leave the screen the mode's way. */
    protected abstract fun onSubmitted(result: R)

    override fun isInEditMode(): Boolean = requestInFlight

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        readArguments(args)
        root = view
        chatConnectionManager.addConsumer()
        connectionStatusPresenter.bind(view.findViewById(R.id.viewConnectionStatus))

        val usersAdapter = ChatMembersAdapter(ChatMembersAdapter.AdapterConfig(isMulti = true))
        adapter = usersAdapter
        view.findViewById<RecyclerView>(R.id.rvChatMembers).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = usersAdapter
        }

        val done = view.findViewById<View>(R.id.btnUsersDone)
        doneButton = done
        done.isEnabled = false
        done.setOnClickListener { submitSelection() }
        autoDispose(usersAdapter.userClicks().subscribe { done.isEnabled = usersAdapter.selectedUserIds.isNotEmpty() })

        val queries = BehaviorSubject.createDefault("")
        searchInput = view.findViewById<EditText>(R.id.etUserSearch).also {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = queries.onNext(s?.toString()?.trim().orEmpty())
            })
        }
        // Typing restarts the search after a short pause; a failed load shows an empty list, and the
        // picked users stay picked across searches.
        autoDispose(
            queries
                .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { query ->
                    loadUsers(query)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn { error ->
                            ErrorLogger.log(error)
                            emptyList()
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { users -> adapter?.setMembers(users) }
        )
    }

    private fun submitSelection() {
        val userIds = adapter?.selectedUserIds?.toList().orEmpty()
        if (userIds.isEmpty() || requestInFlight) return
        keyboardController.hideKeyboard(searchInput)
        requestInFlight = true
        doneButton?.isEnabled = false
        progressDialogController.show()
        autoDispose(
            submit(userIds)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafely(
                    { result ->
                        finishRequest()
                        onSubmitted(result)
                    },
                    { error ->
                        finishRequest()
                        showError(error)
                    }
                )
        )
    }

    private fun finishRequest() {
        requestInFlight = false
        progressDialogController.hide()
        doneButton?.isEnabled = adapter?.selectedUserIds?.isNotEmpty() == true
    }

    /** Logs the failure, then tells a lost connection apart from any other. */
    private fun showError(error: Throwable) {
        ErrorLogger.log(error)
        val view = root ?: return
        val messageRes = if (error is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        ErrorTracker.getRestLogger().showMessage(view, view.resources.getString(messageRes), 0)
    }

    override fun detach() {
        super.detach()
        if (requestInFlight) progressDialogController.hide(true)
        requestInFlight = false
        connectionStatusPresenter.unbind()
        chatConnectionManager.removeConsumer()
        adapter?.clear()
        adapter = null
        searchInput = null
        doneButton = null
        root = null
    }

    protected companion object {
        /** Users asked for at once, as the contact lists of the chat screens ask. */
        const val USERS_LIMIT = 100

        private const val SEARCH_DELAY_MS = 300L
    }
}
