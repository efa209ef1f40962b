/*
 * Repository backed by a remote feeds endpoint and by local DAOs for elements, chats and comments.
 * saveElements splits elements into element, chat and comment rows. getElementByType rebuilds one
 * element from those rows by id. fetchElements returns sorted, supported elements from the server.
 */
package feed.extraelements2

import app.cache.dao.CommentsDao
import app.cache.dao.ExtraElementDao
import dao.ChatEntityDao
import mapper.ChatMapper
import http.ErrorCodes
import app.extra.ExtraElementComparator
import app.mapper.CommentMapper
import app.models.toEntity
import mobi.garlavel.rest.content.extraElements.ExtraElement
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class ExtraElementsRepositoryImpl(
    private val feeds: GarlaVelRestRequestRx.Feeds,
    private val extraElementDao: ExtraElementDao,
    private val chatEntityDao: ChatEntityDao,
    private val commentMapper: CommentMapper,
    private val commentsDao: CommentsDao
) : ExtraElementsRepository {

    constructor(
        extraElementDao: ExtraElementDao,
        chatEntityDao: ChatEntityDao,
        commentMapper: CommentMapper,
        commentsDao: CommentsDao
    ) : this(
        GarlaVelRestRequestRx.Feeds,
        extraElementDao,
        chatEntityDao,
        commentMapper,
        commentsDao
    )

    override fun saveElements(elements: List<ExtraElement>) {
        if (elements.isEmpty()) {
            return
        }

        extraElementDao.insertElements(elements.map(ExtraElement::toEntity))

        // takeIf guards reduce, which throws on an empty list. The lists are copies, so addAll
        // merges every element's chats into the first copy without touching the elements.
        // blockingAwait holds the calling thread until the chat insert completes.
        elements.mapNotNull { it.chatsV2?.toMutableList() }
            .takeIf { it.isNotEmpty() }
            ?.reduce { acc, list ->
                acc.addAll(list)

                acc
            }
            ?.map(ChatMapper::toEntity)
            ?.let { chatEntityDao.insertChatEntities(it).blockingAwait() }

        // The comments are merged the same way, and any that unmap to null are dropped before the
        // insert.
        elements.mapNotNull { it.comments?.toMutableList() }
            .takeIf { it.isNotEmpty() }
            ?.reduce { acc, list ->
                acc.addAll(list)
                acc
            }
            ?.map(commentMapper::unmap)
            ?.filterNotNull()
            ?.let(commentsDao::insertComments)
    }

    override fun getElementByType(type: String): ExtraElement? {
        val entity = extraElementDao.findByType(type) ?: return null

        // A null id list on the entity leaves the matching field null rather than empty.
        val comments = entity.comments
            ?.let(commentsDao::findCommentsByIds)
            ?.map(commentMapper::map)
            ?.filterNotNull()
            ?.let(::ArrayList)

        val chats = entity.chatsV2
            ?.let(chatEntityDao::findChatsByIds)
            ?.map(ChatMapper::toChat)
            ?.let(::ArrayList)

        return ExtraElement(type, entity.priority, entity.showInSessionRate, chats, comments)
    }

    override fun fetchElements(supportedElements: List<String>): Observable<List<ExtraElement>> {
        // Responses with any other status emit nothing, so subscribers get no item rather than an
        // error.
        return feeds.getExtraElements(50)
            .filter { it.status == ErrorCodes.OK.code }
            .map {
                // Sorting happens before the type filter, so supported elements keep the
                // comparator's order.
                it.data
                    .elements
                    .sortedWith(ExtraElementComparator())
                    .filter { supportedElements.contains(it.type) }
            }
            .subscribeOn(Schedulers.io())
    }

    companion object
}
