/*
 * Caches a MyCommented list per id across two tables: one entity holding the ordered item ids and
 * a separate table of commented content rows. load reads the entity, fetches the rows for those
 * ids in chunks and rebuilds the list in stored order before mapping. save splits the domain
 * object with the mapper and writes both parts together through mergeArray.
 */
package cache2

import javax.inject.Inject
import android.text.TextUtils
import dao.CommentedContentDao
import app.cache.dao.MyCommentedDao
import holder2.Holder
import app.logging.Logger
import mapping.comments.CommentsMapper
import mobi.garlavel.rest.content.MyCommented
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.teldeza.chunkedFlatMap

class MyCommentedCache @Inject constructor(
    private val myCommentedEntityDao: MyCommentedDao,
    private val commentedContentDao: CommentedContentDao,
    private val myCommentedMapper: CommentsMapper
) {

    fun load(id: String): Holder<MyCommented> {
        if (!Logger.assertFalse("id here must be non empty", TextUtils.isEmpty(id))) {
            return Holder(null)
        }
        return Holder(
            myCommentedEntityDao.load(id)?.let {
                val itemsIds = it.itemsIds

                // Rows are fetched chunk by chunk through chunkedFlatMap and indexed by id; if an
                // id repeats, associateBy keeps the last row.
                val callsByComments = itemsIds.chunkedFlatMap { commentIds ->
                    commentedContentDao.loadByIds(commentIds)
                }.associateBy { content ->
                    content.id
                }

                // Order follows itemsIds, and ids with no row are reported through Logger.fail and
                // dropped: ids a, b, c with rows only for a and c give items [a, c].
                val items = itemsIds.mapNotNull { itemId ->
                    if (!callsByComments.containsKey(itemId)) {
                        Logger.fail("CommentedContent not found. itemsById=${callsByComments.size} " +
                                "entity.itemsIds=${itemsIds.size}")
                    }

                    callsByComments[itemId]
                }

                myCommentedMapper.toMyCommented(it to items)
            }
        )
    }

    fun save(myCommented: MyCommented, id: String) {
        if (!Logger.assertFalse("param here must be non empty", TextUtils.isEmpty(id))) {
            return
        }
        // A null pair from toPair ends save with nothing written.
        val (myCommentedEntity, myCommentedItems) = myCommentedMapper.toPair(id, myCommented) ?: return
        Completable.mergeArray(
            commentedContentDao.save(myCommentedItems),
            myCommentedEntityDao.save(myCommentedEntity)
        )
            .observeOn(Schedulers.io())
            .subscribe()
    }
}
