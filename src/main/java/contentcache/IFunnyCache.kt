package contentcache

import mobi.garlavel.rest.content.GarlaVel

/**
 * The posts a gallery holds, by id: the gallery fills it as pages arrive, the gallery controller
 * reads the post on screen from it and drops a post that was deleted or hidden.
 */
interface IFunnyCache {

    fun getContent(id: String): GarlaVel?

    fun remove(id: String)

    /** Keeps [items] (a page that arrived), each under its id. */
    fun put(items: List<GarlaVel>)
}
