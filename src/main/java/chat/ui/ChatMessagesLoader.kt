/*
 * Loads a chat's message history in both directions from the backend, reconciles each server page
 * with the local repository and emits what the repository then holds for that window. Two cursors
 * carry state between calls. upTs feeds loadNewer and loadLatest, and downTs feeds loadOlder. Each
 * load writes its cursor back from the response, and a null cursor makes later loads in that
 * direction return an empty response. setChatName must run before any call that relies on the
 * default chatName. The loading flags are raised on subscribe and cleared on completion, error or
 * disposal.
 */
package chat.ui

import app.chat.backend.ChatWampApi
import mobi.garlavel.messenger2.models.ChatMessagesResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class ChatMessagesLoader(
    private val chatBackendFacade: ChatWampApi,
    private val chatMessagesRepository: ChatMessagesRepository
) {

    private val throttle = CompositeDisposable()
    /**
     * Both cursors start at 0L. upTs becomes null only through setUpTs or updateTimestamps,
     * because updateUpTs keeps the old value when down is null.
     */
    private var upTs: Long? = 0L
    private var downTs: Long? = 0L

    /**
     * This is lateinit, so reading it through a default argument before setChatName throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentChatName: String

    var isLoadingOlder = false
        private set
    var isLoadingNewer = false
        private set

    /** Both ways are at their end once both timestamps are null. */
    fun hasLoadedAll(): Boolean = upTs == null && downTs == null

    fun isLoading(): Boolean = isLoadingOlder || isLoadingNewer

    fun setChatName(chatName: String) {
        currentChatName = chatName
    }

    /**
     * clear() disposes whatever the composite holds but, unlike dispose(), leaves it usable for
     * later additions.
     */
    fun resetThrottle() {
        throttle.clear()
    }

    /**
     * Defaults are read at call time, so ts is the current upTs. When the server page is
     * non-empty, cached messages in the same window whose ids are missing from the page are
     * deleted and the page is saved. The repository's cachedRange is then emitted instead of the
     * raw page; groupBy serves only as an id lookup. Any error, including one from the repository,
     * falls back to cachedMessages for ts.
     */
    fun loadNewer(
        ts: Long? = upTs,
        limit: Int = 150,
        chatName: String = currentChatName,
        singleRequest: Boolean = false
    ): Observable<ChatMessagesResponse> {

        // A null cursor means this direction is exhausted. The early return skips the loading
        // flags and the cursor update.
        if (ts == null) {
            return Observable.just(ChatMessagesResponse(mutableListOf(), null, null))
        }

        return chatBackendFacade.listMessages(chatName, ts, "next", limit, singleRequest)
            .switchMap { resp ->
                if (resp.messages.isNotEmpty()) {
                    chatMessagesRepository
                        .fetchMessages(chatName, ts, "next", limit)
                        .flatMapCompletable { cachedResp: ChatMessagesResponse ->
                            val newMessagesById =
                                resp.messages.groupBy({ it.id }, { it })
                            val cachedMessageIdsToDelete =
                                cachedResp.messages.map { it.id }.filter { !newMessagesById.containsKey(it) }
                            chatMessagesRepository
                                .deleteMessages(cachedMessageIdsToDelete)
                                .andThen(chatMessagesRepository.saveMessages(resp.messages, chatName))
                        }
                        .andThen(
                            chatMessagesRepository.cachedRange(
                                chatName = chatName,
                                limitTs = ts,
                                loadingDirection = "next"
                            )
                        )
                } else {
                    Observable.just(resp)
                }
            }
            .onErrorResumeNext { _: Throwable ->
                chatMessagesRepository.cachedMessages(
                    chatName,
                    ts
                )
            }
            .doOnNext { this.updateUpTs(it) }
            .doOnSubscribe { this.setLoadingNewer(it) }
            .doFinally { this.clearLoadingNewer() }
    }

    /**
     * Reads only the repository and sets no loading flag. It overwrites upTs with the response's
     * down even when that is null, and a null ts is passed as Long.MAX_VALUE.
     */
    fun loadLatest(ts: Long? = upTs, limit: Int = 150, chatName: String = currentChatName): Observable<ChatMessagesResponse> {
        return chatMessagesRepository
            .fetchLatest(chatName, ts ?: Long.MAX_VALUE, limit)
            .doOnNext { this.setUpTs(it) }
    }

    /**
     * -1L marks an argument as not given. A latestTs of 500 sets downTs to 501, and a null
     * latestTs also leaves downTs alone. A null earliestTs sets upTs to null and ends the newer
     * direction.
     */
    fun updateTimestamps(latestTs: Long? = -1L, earliestTs: Long? = -1L) {
        latestTs?.let {
            if (it != -1L) downTs = it + 1
        }
        if (earliestTs != -1L) upTs = earliestTs
    }

    /**
     * Follows the same reconcile-then-read flow as loadNewer in the prev direction. Errors are not
     * replaced by cached data and reach the subscriber, while doFinally still clears the flag.
     */
    fun loadOlder(ts: Long? = downTs, limit: Int = 150, chatName: String = currentChatName): Observable<ChatMessagesResponse> {

        if (ts == null) {
            return Observable.just(ChatMessagesResponse(mutableListOf(), null, null))
        }

        return chatBackendFacade.listMessages(chatName, ts, "prev", limit)
            .switchMap { resp ->
                return@switchMap if (resp.messages.isNotEmpty()) {
                    chatMessagesRepository
                        .fetchMessages(chatName, ts, "prev", limit)
                        .flatMapCompletable { cachedResp ->
                            val newMessagesById =
                                resp.messages.groupBy({ m -> m.id }, { m -> m })
                            val cachedMessageIdsToDelete =
                                cachedResp.messages.map { m -> m.id }.filter { m -> !newMessagesById.containsKey(m) }
                            chatMessagesRepository
                                .deleteMessages(cachedMessageIdsToDelete)
                                .andThen(chatMessagesRepository.saveMessages(resp.messages, chatName))
                        }
                        .andThen(
                            chatMessagesRepository.cachedRange(
                                chatName = chatName,
                                limitTs = ts,
                                loadingDirection = "prev"
                            )
                        )
                } else {
                    Observable.just(resp)
                }
            }
            .doOnSubscribe { this.setLoadingOlder(it) }
            .doOnNext { this.updateDownTs(it) }
            .doFinally { this.clearLoadingOlder() }
    }

    private fun setLoadingOlder(disposable: Disposable) {
        isLoadingOlder = true
    }

    private fun clearLoadingOlder() {
        isLoadingOlder = false
    }

    private fun setLoadingNewer(disposable: Disposable) {
        isLoadingNewer = true
    }

    private fun clearLoadingNewer() {
        isLoadingNewer = false
    }

    private fun updateDownTs(resp: ChatMessagesResponse) {
        // A null up (no older messages) is stored, so later loadOlder calls return empty.
        downTs = resp.up
    }

    private fun updateUpTs(resp: ChatMessagesResponse) {
        // Keeps the previous upTs when the response has no down, unlike setUpTs below.
        upTs = resp.down ?: upTs
    }

    private fun setUpTs(resp: ChatMessagesResponse) {
        upTs = resp.down
    }
}
