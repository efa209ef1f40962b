package mobi.garlavel.data.entity_new

/**
 * The stored counters of one post (its "num" block), kept beside the post so a cached feed shows
 * them without a request.
 */
class NumEntity {
    var smiles: Int = 0
    var unsmiles: Int = 0
    var republished: Int = 0
    var comments: Int = 0
    var replies: Int = 0
    var views: Int = 0
}
