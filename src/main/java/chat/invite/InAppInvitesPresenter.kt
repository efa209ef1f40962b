package chat.invite

import javax.inject.Inject
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArraySet
import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.resultFailure
import app.chat.backend.subscribeSafely
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatNavigator
import app.chat.criteria.ChatEnabledCriterion
import app.toast.ToastPosition
import auth.AuthSessionManager
import co.telralio.toast.ToastPositionAnimator
import gallery.GalleryUxStateController
import app.presenter.ProgressDialogController
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable

class InAppInvitesPresenter @Inject constructor(
        private val inAppInvitesNotificationsProvider: ExtraDetails,
        private val innerToastFadeController: ToastPositionAnimator,
        private val chatBackendFacade: ChatWampApi,
        private val progressDialogController: ProgressDialogController,
        private val chatUpdatesProvider: ChatEventBus,
        private val chatScreenNavigator: ChatNavigator,
        private val authSessionManager: AuthSessionManager,
        private val openChatEnabledCriterion: ChatEnabledCriterion,
        private val chatInviteDialogCreator: InviteDialogCreator
) : InvitesPresenter {
    /**
     * The invite every button handler acts on. Most handlers use !!, so an event with no active
     * dialog throws.
     */
    private var activeDialog: ActiveInviteDialog? = null
    /**
     * Makes listeners get one onOverlayShown and one onOverlayHidden per overlay, not one per
     * dialog.
     */
    private var galleryUxActive: Boolean = false
    private val galleryStateListeners = ArrayList<GalleryUxStateController>()
    private val pendingInvites = ArrayList<InAppInviteNotification>()
    private val closeSubject: PublishSubject<Unit> = PublishSubject.create()
    private val acceptSubject: PublishSubject<Unit> = PublishSubject.create()
    private val rejectSubject: PublishSubject<Unit> = PublishSubject.create()
    private val openChatSubject: PublishSubject<Unit> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    private val suppressedChats = ArraySet<String>()

    /**
     * Always clears the active dialog and ends the overlay, even if the dialog was already gone.
     */
    private fun dismissActiveDialog() {
        if (activeDialog?.isDialogShowing == true) activeDialog?.dialog?.dismiss()
        activeDialog = null
        notifyGalleryStateStopped()
    }

    private fun notifyGalleryStateStarted() {
        if (!galleryUxActive) {
            galleryUxActive = true
            galleryStateListeners.forEach(GalleryUxStateController::onOverlayShown)
        }
    }

    private fun openChat(chatName: String?, chatTitle: String?) {
        chatName ?: return
        chatScreenNavigator.openChat(chatName = chatName, chatTitle = chatTitle.orEmpty())
    }

    private fun onInviteProcessed() {
        progressDialogController.hide()
        showNextInvite(false)
    }

    /**
     * Example: active A, queue [B], saveCurrent true. B is shown, the queue becomes [A], and A
     * returns once B is handled.
     */
    private fun showNextInvite(saveCurrent: Boolean) {
        if (pendingInvites.isEmpty()) {
            dismissActiveDialog()
            return
        }
        val notification = pendingInvites.removeAt(0)
        // Keep the currently shown invite queued so it comes back after the new one
        if (saveCurrent && activeDialog != null) pendingInvites.add(0, activeDialog!!.notification)

        // A suppressed invite is thrown away, not requeued. The recursion passes false so the
        // current invite is not queued twice.
        if (notification.chatName in suppressedChats) {
            showNextInvite(false)
            return
        }

        // Replacing a dialog that is still showing uses a direct dismiss, so the overlay stays
        // marked active with no hidden/shown pair.
        if (activeDialog?.isDialogShowing == true) {
            // The invite was already taken off the queue, so the same instance is dropped here.
            if (activeDialog?.notification == notification) return
            activeDialog!!.dialog.dismiss()
        } else {
            activeDialog = null
        }

        val dialog = chatInviteDialogCreator.createInviteDialog(notification.chatTitle, notification.inviterNick, closeSubject, acceptSubject, rejectSubject, openChatSubject)

        activeDialog = ActiveInviteDialog(dialog, notification)
        // The toast is shown before the dialog. Every button fades it out again.
        dialog.window?.decorView?.also { innerToastFadeController.animateTop(it, ToastPosition.TOP) }
        dialog.show()
        notifyGalleryStateStarted()
    }

    private fun notifyGalleryStateStopped() {
        if (galleryUxActive) {
            galleryUxActive = false
            galleryStateListeners.forEach(GalleryUxStateController::onOverlayHidden)
        }
    }

    override fun unsuppressChat(chatName: String) {
        suppressedChats.remove(chatName)
    }

    override fun suppressChat(chatName: String) {
        suppressedChats.add(chatName)
        // Closes the dialog without showing the next queued invite.
        if (activeDialog != null && activeDialog!!.notification.chatName in suppressedChats) {
            inAppInvitesNotificationsProvider.dismissNotification(activeDialog!!.notification.chatName)
            dismissActiveDialog()
        }
    }

    override fun attach() {
        inAppInvitesNotificationsProvider.observeNotifications()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .map {
                    // Invites to open chats are dropped while open chats are disabled
                    if (openChatEnabledCriterion.isEnabled) it
                    else it.filter { ChatType.fromValue(it.chatType) != ChatType.OPEN }
                }
                .subscribe { notifications ->
                    if (authSessionManager.requireSession().isGuest()) return@subscribe
                    // A new batch goes ahead of older queued invites, keeping its own order.
                    // Guests never queue invites.
                    pendingInvites.addAll(0, notifications)
                    showNextInvite(true)
                }
                .addTo(disposables)

        closeSubject
                .subscribe {
                    // Close and open-chat dismiss the provider notification. Accept and reject do
                    // not.
                    inAppInvitesNotificationsProvider.dismissNotification(activeDialog!!.notification.chatName)
                    showNextInvite(false)
                }
                .addTo(disposables)

        // Progress shows before the backend call. Success and failure both hide it and move on to
        // the next invite.
        acceptSubject
                .doOnNext { progressDialogController.show() }
                .switchMap {
                    val notification = activeDialog!!.notification
                    chatBackendFacade.acceptChatInvite(notification.chatName, true).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .map { result -> if (result.isSuccess) ChatCreationResult(notification) else ChatCreationResult<InAppInviteNotification>(resultFailure(result)) }
                }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeSafely({ notification ->
                    // The handled invite is captured when the request starts, since a newer batch
                    // may have replaced activeDialog meanwhile.
                    pendingInvites.remove(notification)
                    chatUpdatesProvider.emitChatTitle(notification.chatName)
                    openChat(notification.chatName, notification.chatTitle)
                    if ((activeDialog?.notification ?: notification) == notification) onInviteProcessed() else progressDialogController.hide()
                }, {
                    onInviteProcessed()
                }).addTo(disposables)

        rejectSubject
                .doOnNext { progressDialogController.show() }
                .switchMap {
                    val notification = activeDialog!!.notification
                    chatBackendFacade.declineInvite(notification.chatName, true).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .map { result -> if (result.isSuccess) ChatCreationResult(notification) else ChatCreationResult<InAppInviteNotification>(resultFailure(result)) }
                }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeSafely({ notification ->
                    pendingInvites.remove(notification)
                    chatUpdatesProvider.emitChatTitle(notification.chatName)
                    if ((activeDialog?.notification ?: notification) == notification) onInviteProcessed() else progressDialogController.hide()
                }, {
                    onInviteProcessed()
                }).addTo(disposables)

        openChatSubject
                .subscribe {
                    inAppInvitesNotificationsProvider.dismissNotification(activeDialog!!.notification.chatName)
                    // Must run before showNextInvite, which swaps activeDialog for the next
                    // invite.
                    openChat(
                            chatName = activeDialog?.notification?.chatName,
                            chatTitle = activeDialog?.notification?.chatTitle
                    )
                    showNextInvite(false)
                }
                .addTo(disposables)
    }

    override fun addGalleryStateListener(galleryUXStateController: GalleryUxStateController) {
        galleryStateListeners.add(galleryUXStateController)
    }

    override fun detach() {
        // Subscriptions are disposed first so no handler runs against the dialog being torn down.
        disposables.clear()
        dismissActiveDialog()
    }

    override fun removeGalleryStateListener(galleryUXStateController: GalleryUxStateController) {
        galleryStateListeners.remove(galleryUXStateController)
    }

    /**
     * Pairs a shown dialog with the invite it displays.
     */
    private class ActiveInviteDialog(
            val dialog: AlertDialog,
            val notification: InAppInviteNotification
    ) {
        val isDialogShowing: Boolean get() = dialog.isShowing
    }
}
