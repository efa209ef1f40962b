/*
 * Uploads a chat attachment, polls the server task until it leaves the pending state, and pushes
 * each status into one subject shared by all uploads. Success and failure update analytics and,
 * unless the chat is in activeChats, the stored message. pendingMessageIds is locked on itself and
 * blocks a second upload of the same message until the chain ends. When the chain ends, cleanup
 * clears the id and deletes the temp file.
 */
package app.chat.viewmodel

import analytics2.AnalyticsChatTracker
import android.os.SystemClock
import androidx.collection.ArraySet
import androidx.lifecycle.ViewModel
import app.activityresult.subscribeObservable
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import mapper.ChatMapper.toMessageEntity
import chat.ui.ChatMessagesRepository
import app.logging.SoftAssertions
import io.reactivex.rxjava3.kotlin.addTo
import chat.preview.UploadState
import mobi.garlavel.messenger2.models.ChatMessageResponse
import mobi.garlavel.rest.content.TaskInfo
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

class ChatUploadViewModel(
    private val messagesRepository: ChatMessagesRepository,
    private val analyticsManager: AnalyticsChatTracker,
    private val backendFacade: ChatWampApi
) : ViewModel() {
    /**
     * Every access is locked because cleanup may run on an io thread.
     */
    private val pendingMessageIds = ArrayList<String>()
    /**
     * Shared by all uploads, whose states are told apart by messageId and chatName. A
     * PublishSubject replays nothing, so late subscribers miss earlier states.
     */
    private val resultSubject: PublishSubject<UploadState> = PublishSubject.create()
    private val results: Observable<UploadState> = resultSubject
    private val disposables = CompositeDisposable()

    private val activeChats = ArraySet<String>()
    fun addActiveChat(chatName: String) {
        activeChats.add(chatName)
    }

    fun removeActiveChat(chatName: String) {
        activeChats.remove(chatName)
    }

    fun getPendingMessageIds(): List<String> = synchronized(pendingMessageIds) { pendingMessageIds.toList() }

    fun getResults(): Observable<UploadState> = results

    fun uploadContent(
        tmpFile: File,
        contentType: String,
        mime: String,
        messageId: String,
        chatName: String,
        chatType: Int,
        startTimeMillis: Long
    ): Observable<UploadState> {
        // A repeat call for a message that is already uploading starts nothing and just returns
        // the shared subject.
        synchronized(pendingMessageIds) {
            if (pendingMessageIds.contains(messageId)) {
                return resultSubject
            }
            pendingMessageIds.add(messageId)
        }

        // The upload runs on io, then status polls repeat. takeUntil passes the first non-pending
        // response and completes, so the states pending, pending, success emit the codes 0, 0, 1.
        // doFinally runs on completion, on error and on disposal.
        GarlaVelRestRequestRx.NewChats
            .uploadContentInChat(
                contentType,
                mime,
                tmpFile,
                messageId
            )
            .subscribeOn(Schedulers.io())
            .flatMap { response -> pollUploadStatus(response) }
            .takeUntil { response -> (response.data as TaskInfo).state != "pending" }
            .map { response -> toUploadResult(messageId, chatName, this, response) }
            .doFinally { cleanupTempFile(this, messageId, tmpFile) }
            .subscribeObservable(Consumer<UploadState> { status ->
                resultSubject.onNext(status)
                // Code 1 is success. The duration subtracts startTimeMillis from
                // SystemClock.elapsedRealtime, so the caller must take it from that same clock.
                if (status.status == 1) {
                    analyticsManager.trackContentShared(chatName, chatType, mime)
                    analyticsManager.trackMessageSent(chatName, chatType, mime, (SystemClock.elapsedRealtime() - startTimeMillis))
                    refreshMessage(messageId, chatName)
                }
                if (status.status == 2) {
                    markMessageFailed(messageId, chatName)
                }
            }, Consumer<Throwable> {
                // Any error in the upload or the polling is reported as a failed state with a null
                // description, and the message is then marked failed.
                resultSubject.onNext(UploadState(messageId, chatName, 2, null))
                analyticsManager.trackScreenHidden()
                markMessageFailed(messageId, chatName)
            })
            .addTo(disposables)
        return resultSubject
    }

    override fun onCleared() {
        // Disposing cancels in-flight uploads and polls, and their doFinally still clears the
        // pending ids and deletes the temp files.
        disposables.dispose()
        super.onCleared()
    }

    private fun markMessageFailed(messageId: String, chatName: String) {
        if (activeChats.contains(chatName)) {
            return
        }

        // Writes the failed code 2 to the stored message; the result is not awaited.
        messagesRepository
            .updateStatus(messageId, 2)
            .subscribe()
    }

    private fun refreshMessage(messageId: String, chatName: String) {
        if (activeChats.contains(chatName)) {
            return
        }

        // Stamps the message with the current wall-clock time, then fetches the server copy and
        // inserts it into the repository, mapped to this chat.
        messagesRepository
            .updateMessageTime(messageId, System.currentTimeMillis(), 0)
            .subscribe()

        backendFacade.getMessage(messageId)
            .subscribeOn(Schedulers.io())
            .subscribeSafely(
                { response: ChatMessageResponse ->
                    messagesRepository.insertMessage(toMessageEntity(response.message!!, chatName))
                },
                { error: Throwable ->
                    SoftAssertions.failWithException(error)
                }
            )
    }

    private fun cleanupTempFile(viewModel: ChatUploadViewModel, messageId: String, file: File) {
        // Removing the id lets the same message be uploaded again; the temp file is deleted
        // afterwards.
        synchronized(viewModel.pendingMessageIds) { viewModel.pendingMessageIds.remove(messageId) }
        file.delete()
    }

    private fun pollUploadStatus(response: RestResponse<TaskInfo>): ObservableSource<RestResponse<TaskInfo>> {
        // Polls every 1500 ms starting at time zero on io. Each poll reuses the task id from the
        // initial upload response, which must be non-null.
        return Observable.interval(0L, 1500L, TimeUnit.MILLISECONDS, Schedulers.io())
            .map { (response.data as TaskInfo).id!! }
            .flatMap { taskId ->
                GarlaVelRestRequestRx.Content.getUploadStatusRx(taskId)
                    .subscribeOn(Schedulers.io())
            }
    }

    private fun toUploadResult(
        messageId: String,
        chatName: String,
        viewModel: ChatUploadViewModel,
        response: RestResponse<TaskInfo>,
    ): UploadState {
        val data: TaskInfo = response.data as TaskInfo
        val resultCode = viewModel.toResultCode(data)
        val errorDescription = data.error_description
        // A null error_description becomes an empty string.
        val description = errorDescription ?: ""
        return UploadState(messageId, chatName, resultCode, description)
    }

    // 1 = success, 0 = still pending, 2 = failed
    private fun toResultCode(taskInfo: TaskInfo): Int {
        return when (taskInfo.state) {
            "success" -> 1
            "pending" -> 0
            else -> 2
        }
    }

    companion object
}
