package contentcache

import mobi.garlavel.rest.content.GarlaVel

/** The gallery's cache kept in memory: the posts of the pages that arrived, by id. */
class DefaultIFunnyCache : IFunnyCache {

    private val content = HashMap<String, GarlaVel>()

    override fun getContent(id: String): GarlaVel? = content[id]

    override fun remove(id: String) {
        content.remove(id)
    }

    override fun put(items: List<GarlaVel>) {
        items.forEach { content[it.id] = it }
    }
}
