/*
 * Drives a screen that either starts a new group chat or edits an existing one, chosen in attach
 * by whether a Chat arrives in the arguments. attach builds the view wrapper, seeds
 * createChatViewModel from the chat and wires every view event stream through autoDispose. The
 * view model is the shared state: text holds the title, title holds the description, videoUri the
 * existing cover and imageUri a newly cropped one. saveChat compares these values with chat to
 * decide what to send. A picked image goes to a crop step and returns through
 * rxActivityResultManager under REQUEST_CODE_ADD_IMAGE, and after detach any call through
 * viewHolderOrThrow throws.
 */
package chat.groupedit

import app.activityresult.ActivityResultDispatcher
import app.activityresult.subscribeObservable
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.androidutil.AndroidVersion
import androidx.fragment.app.Fragment
import app.chat.backend.ChatUpdatesSubscriber
import app.chat.backend.ChatWampApi
import co.briroto.x.R
import chat.connection.ConnectionStatusPresenter
import chat.search.ChatDialogsCreator
import app.errorreport.ErrorTracker
import chat.extensions.isChatOwner
import chat.extensions.isOpen
import app.deviceid.KeyboardController
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatNavigator2
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.socket.ChatConnectionException
import app.navigation3.AppFlowCoordinator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import app.presenter.BasePresenter
import app.presenter.ProgressDialogController
import chat.list.ChatRepository
import app.messenger.socket.ChatConnectionManager
import app.chat.ui.CoverUploader
import app.chat.text.ChatTextUtils
import app.chat.viewmodel.ChatShareViewModel

class GroupChatEditFragment(
    fragment: Fragment,
    private val createChatViewModel: ChatShareViewModel,
    private val keyboardController: KeyboardController,
    private val chatConnectionManager: ChatConnectionManager,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val chatBackendFacade: ChatWampApi,
    private val chatsRepository: ChatRepository,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val chatUpdatesProvider: ChatEventBus,
    private val messengerNavigator: ChatNavigator2,
    private val progressDialogController: ProgressDialogController,
    private val chatAvatarUploader: CoverUploader,
    private val rootNavigationController: AppFlowCoordinator
) : BasePresenter() {

    /**
     * Set in attach and cleared in detach, so it is non-null only while the screen is attached.
     */
    private var viewHolder: GroupChatEditView? = null
    private var chat: Chat? = null
    /**
     * Comes from the ARG_IS_OPEN_CHAT argument. It picks the create-flow destination and is
     * combined with chat.isOpen for the view.
     */
    private var isOpenChat: Boolean = false
    /**
     * Despite its name, this holds whether the connection state allows saving. The done button
     * needs both this flag and a non-blank title.
     */
    private var isTitleValid: Boolean = false
    /**
     * The launcher is registered in the property initializer, so it is bound when the presenter is
     * constructed. A null URI, as when the user cancels, does nothing.
     */
    private val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { imageUri ->
            imageUri?.let {
                // The crop result is not delivered here; it comes back through the activity-result
                // subscription at the end of attach, matched by the same request code.
                messengerNavigator.startAvatarCrop(it, REQUEST_CODE_ADD_IMAGE)
            }
        }

    /**
     * Deletes the chat on the server, despite the method's name. On success it also removes the
     * chat from the local repository. It is reached only when a leave click yields false, which
     * includes the case where the chat has one member or fewer.
     */
    private fun loadChatInfo() {
        val singleDelete = chatBackendFacade
            .deleteChat(chat!!.name)
            .doOnNext { s -> if (s.isSuccess) with(ChatTextUtils) { chatsRepository.deleteChat(chat!!.name).subscribeQuietly() } }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        // On success the chat name is broadcast and navigation pops back past the chat screen as
        // well, because the chat no longer exists.
        autoDispose(
            ChatUpdatesSubscriber.subscribe(
                singleDelete,
                { s ->
                    chatUpdatesProvider.emitChatName(chat?.name ?: "")
                    rootNavigationController.backToKeysAndPop(
                        "CreateGroupChatFragment",
                        "ChatSettingsFragment",
                        "ChatScreenFragment"
                    )
                },
                { e -> showError(e) }
            )
        )
    }

        /**
         * After detach this throws, so callbacks that can fire late will fail here instead of
         * touching a stale view.
         */
        private val viewHolderOrThrow: GroupChatEditView
        get() = viewHolder ?: throw IllegalArgumentException("Required value was null.")

        /**
         * A null description counts as "". For example, description null with an empty description
         * field is unchanged. Any picked image, or a pending cover removal (sendAsFile), counts as
         * a change.
         */
        private val isChatUnchanged: Boolean
        get() {
            val isImageUnchanged: Boolean =
                !createChatViewModel.hasImageUri() && !createChatViewModel.sendAsFile
            return chat!!.title == createChatViewModel.text && (chat!!.description
                ?: "") == createChatViewModel.title && isImageUnchanged
        }

        private fun launchImagePicker() {
            imagePickerLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }


        /**
         * With nothing changed it just pops back without a request. Otherwise it uploads any new
         * cover, then edits the chat and updates the local chat object only after the server
         * succeeds.
         */
        private fun saveChat() {
            if (isChatUnchanged) {
                rootNavigationController.backToKeysAndPop("CreateGroupChatFragment", "ChatSettingsFragment")
                return
            }
            progressDialogController.show()
            // With no new image, the existing cover string is emitted instead, or "" when there is
            // none. Both branches therefore feed a cover value into the same switchMap.
            val uploader: Observable<String> = if (createChatViewModel.hasImageUri()) {
                chatAvatarUploader.uploadCover(createChatViewModel.imageUri!!)
            } else {
                Observable.just(createChatViewModel.videoUri?.toString() ?: "")
            }
            // The cover is sent as null when it equals the existing cover, meaning no new upload
            // happened. For example, existing cover C with no picked image gives "C" == "C", so
            // null is sent. A fresh upload returning U differs from C, so U is sent. The last flag
            // is true only when the user cleared an existing cover and picked no replacement.
            val singleEdit = uploader.switchMap { cover ->
                chatBackendFacade.editChat(
                    chat!!.name,
                    collectChangedFields(),
                    if (cover == (createChatViewModel.videoUri?.toString() ?: "")) null else cover,
                    createChatViewModel.sendAsFile && !createChatViewModel.hasImageUri()
                )
            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

            // The progress dialog is hidden on both success and error. Without the error branch a
            // failed upload or edit would leave it shown.
            autoDispose(
                ChatUpdatesSubscriber.subscribe(
                    singleEdit,
                    { chatName ->
                        chat?.title = createChatViewModel.text
                        chat?.description = createChatViewModel.title
                        chatUpdatesProvider.emitChat(chat)
                        rootNavigationController.backToKeysAndPop(
                            "CreateGroupChatFragment",
                            "ChatSettingsFragment"
                        )
                        progressDialogController.hide()
                    },
                    { e ->
                        progressDialogController.hide()
                        showError(e)
                    }
                )
            )
        }

    /**
     * Only title and description that differ from chat are included, keyed "title" and
     * "description" in that order. The map is empty when only the cover changed.
     */
    private fun collectChangedFields(): MutableMap<String, String> {
        val isImageUnchanged: Boolean =
            !createChatViewModel.hasImageUri() && !createChatViewModel.sendAsFile
        val isChatUnchanged: Boolean =
            chat!!.title == createChatViewModel.text && (chat!!.description
                ?: "") == createChatViewModel.title && isImageUnchanged
        val result: MutableMap<String, String> = LinkedHashMap()
        if (chat!!.title != createChatViewModel.text) {
            result["title"] = createChatViewModel.text
        }
        if ((chat!!.description ?: "") != createChatViewModel.title) {
            result["description"] = createChatViewModel.title
        }
        return result
    }

    /**
     * Clearing a cover that came from the chat sets sendAsFile. That makes saveChat treat the chat
     * as changed and pass true as the edit's last argument. For a chat with no prior cover, only
     * the local selection is dropped.
     */
    private fun clearCoverSelection() {
        viewHolderOrThrow.setCover(null)
        createChatViewModel.imageUri = null
        if (createChatViewModel.videoUri != null) {
            createChatViewModel.sendAsFile = true
        }
    }

    /**
     * In create mode the done button only navigates onward; nothing is sent to the server from
     * this screen.
     */
    private fun subscribeCreateFlow() {
        autoDispose(viewHolderOrThrow.doneClicks().subscribe { obj ->
            keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
            if (isOpenChat)
                rootNavigationController.openCreateChatLink(true)
            else
                rootNavigationController.openChatAddingOperators(
                    false,
                    null,
                    false
                )
        })
    }

    private fun subscribeEditFlow() {
        autoDispose(viewHolderOrThrow.doneClicks().subscribe { obj ->
            keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
            saveChat()
        })
    }

    /**
     * An IllegalArgumentException shows its own message. A ChatConnectionException maps to the
     * network string, and any other error maps to the general error string.
     */
    private fun showError(exception: Throwable) {
        keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
        if (exception is IllegalArgumentException) {
            ErrorTracker.getDataLogger().showMessage(
                viewHolderOrThrow.getContext(),
                exception.message
            )
        } else {
            ErrorTracker.getDataLogger().showMessage(
                viewHolderOrThrow.getContext(),
                viewHolderOrThrow.getContext().resources.getString(
                    if (exception is ChatConnectionException) {
                        R.string.messenger_error_network_is_not_active
                    } else {
                        R.string.error_webapps_general
                    }
                )
            )
        }
    }

    /**
     * The keyboard is hidden before viewHolder is nulled, because viewHolderOrThrow would throw
     * afterwards. The view model is cleared so the next attach starts from empty fields.
     */
    override fun detach() {
        super.detach()
        keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
        chatConnectionManager.removeConsumer()
        connectionStatusPresenter.unbind()
        createChatViewModel.clearAll()
        viewHolder = null
    }

    /**
     * The connection is requested with connection errors swallowed by an empty consumer. The
     * addConsumer call here is paired with removeConsumer in detach.
     */
    override fun attach(view: View, arguments: Bundle) {
        super.attach(view, arguments)
        chatConnectionManager.addConsumer()
        autoDispose(
            chatConnectionManager.connect(false).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribeObservable(onError = Functions.emptyConsumer())
        )

        // The typed getParcelable overload exists only from Android 13. Older versions use the
        // untyped, deprecated form.
        if (AndroidVersion.isAndroid13OrHigher())
            chat = arguments.getParcelable("PARAM_CHAT", Chat::class.java)
        else
            chat = arguments.getParcelable("PARAM_CHAT")

        isOpenChat = arguments.getBoolean("ARG_IS_OPEN_CHAT", false)

        viewHolder = GroupChatEditView(view)
        if (chat == null) {
            subscribeCreateFlow()
        } else {
            subscribeEditFlow()
            // The view model is seeded only in edit mode. In create mode the fields show whatever
            // the view model already holds.
            createChatViewModel.text = chat!!.title ?: ""
            createChatViewModel.title = chat!!.description ?: ""
            val coverUriString = chat!!.cover
            // An empty or null cover leaves videoUri unset, so saveChat later falls back to "" as
            // the existing cover.
            if (!coverUriString.isNullOrEmpty()) {
                createChatViewModel.videoUri = Uri.parse(chat!!.cover!!)
                viewHolderOrThrow.setCover(createChatViewModel.videoUri)
            }
        }
        viewHolderOrThrow.setTitle(createChatViewModel.text)
        viewHolderOrThrow.setDescription(createChatViewModel.title)
        viewHolderOrThrow.setEditMode(chat != null)

        val isOwner = chat?.isChatOwner ?: false
        viewHolderOrThrow.setIsOwner(isOwner)

        val isOpenChat = (chat?.isOpen ?: false) || this.isOpenChat
        viewHolderOrThrow.setIsOpenChat(isOpenChat)

        keyboardController.showKeyboard(viewHolderOrThrow.getTitleInput())
        viewHolderOrThrow.getTitleInput()!!.requestFocus()
        autoDispose(viewHolderOrThrow.titleChanges().subscribe { charSequence ->
            createChatViewModel.text = charSequence.toString()
            // Every title change re-evaluates the done button together with the connection flag.
            viewHolderOrThrow?.setDoneEnabled(!charSequence.isBlank() && isTitleValid)
        })
        autoDispose(viewHolderOrThrow.descriptionChanges().subscribe { charSequence ->
            createChatViewModel.title = charSequence.toString()
        })
        autoDispose(viewHolderOrThrow.leaveClicks().subscribe { v ->
            keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
        })
        connectionStatusPresenter.bind(viewHolderOrThrow.getConnectionStatusView()!!)
        // Saving is only allowed while the connection state is 2
        autoDispose(chatConnectionManager.connectionStates()
            .distinctUntilChanged()
            .subscribe { integer ->
                if (integer == null || integer != 2) {
                    this@GroupChatEditFragment.isTitleValid = false
                    viewHolderOrThrow.setDoneEnabled(false)
                } else {
                    this@GroupChatEditFragment.isTitleValid = true
                    viewHolderOrThrow.setDoneEnabled(createChatViewModel.text.isNotBlank())
                }
            })
        // With more than one member the leave dialog decides. A chat with one member or fewer goes
        // straight to false, which deletes the chat.
        val observable: Observable<Boolean> =
            viewHolderOrThrow.leaveClicks().switchMap { v: Unit ->
                if (chat!!.totalMembersCount > 1)
                    chatDialogsCreator.showLeaveChatDialog()
                else Observable.just(false)
            }.subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        autoDispose(observable.subscribeObservable(
            { leaveSelected ->
                keyboardController.hideKeyboard(viewHolderOrThrow.getTitleInput())
                // true opens the member list with the chat; false runs loadChatInfo, which deletes
                // the chat.
                if (leaveSelected) {
                    rootNavigationController.openChatMembers(chat!!)
                } else {
                    loadChatInfo()
                }
            }))

        // When the view model is empty the picker opens directly. Otherwise a dialog chooses
        // between picking a new cover (true) and clearing the current one (false).
        autoDispose(viewHolderOrThrow.coverClicks()
            .switchMap { o: Unit ->
                if (!createChatViewModel.isEmpty()) {
                    chatDialogsCreator.showChangeCoverDialog()
                } else {
                    Observable.just(true)
                }
            }
            .subscribe { isEditable ->
                if (isEditable) {
                    launchImagePicker()
                } else {
                    clearCoverSelection()
                }
            })

        // Only successful results (RESULT_OK) that carry an intent
        autoDispose(rxActivityResultManager.observeActivityResults(REQUEST_CODE_ADD_IMAGE)
            .filter { activityResult ->
                activityResult.resultCode == -1 && activityResult.data != null
            }
            .subscribe { activityResult ->
                val intent: Intent = activityResult.data!!
                // A new image clears sendAsFile, so a pending removal is replaced by the upload in
                // saveChat.
                createChatViewModel.imageUri = intent.data
                createChatViewModel.sendAsFile = false
                viewHolderOrThrow.setCover(intent.data)
            }
        )
    }

    companion object {
        /**
         * Links the crop request started by the picker callback to the result subscription in
         * attach.
         */
        private const val REQUEST_CODE_ADD_IMAGE = 2912
    }
}
