package app.cache.dao

import mobi.garlavel.gallery.state.data.entity.GalleryStateEntity

abstract class GalleryStateDao {

    /**
     * Loads and then deletes the state, so it is returned at most once. When nothing is stored, it
     * returns null without deleting.
     */
    open fun takeState(id: String): GalleryStateEntity? {
        val entity = loadState(id) ?: return null
        deleteState(id)
        return entity
    }

    abstract fun loadState(id: String): GalleryStateEntity?

    abstract fun insertStates(states: List<GalleryStateEntity>): io.reactivex.rxjava3.core.Completable

    abstract fun deleteState(id: String)
}
