package contentcache

import mobi.garlavel.rest.content.GarlaVel

/**
 * The posts a gallery holds, by id: the gallery controller reads the post on screen from it and
 * drops a post that was deleted or hidden.
 */
interface IFunnyCache {

    fun getContent(id: String): GarlaVel?

    fun remove(id: String)
}
