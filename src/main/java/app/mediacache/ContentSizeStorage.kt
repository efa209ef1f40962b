/*
 * Stores and reads each cached file's final content size through ContentDao, keyed by filename.
 * getSize passes through the DAO's nullable result.
 */
package app.mediacache

import javax.inject.Inject
import app.cache.dao.ContentDao
import mobi.garlavel.cache.ContentFinalSizeEntity

class ContentSizeStorage @Inject constructor(private val contentDao: ContentDao) {

    fun getSize(filename: String): Long? {
        return contentDao.findFinalSize(filename)
    }

    /**
     * The size comes first here, but ContentFinalSizeEntity takes the filename first.
     */
    fun saveSize(data: Long, filename: String) {
        contentDao.insert(ContentFinalSizeEntity(filename, data))
    }

}
