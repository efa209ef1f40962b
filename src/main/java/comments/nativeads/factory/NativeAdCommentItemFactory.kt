/*
 * Supplies comment entries for native ads, each a NativeAdCommentModel built from the given
 * position, returned as a Comment.
 */
package comments.nativeads.factory

import mobi.garlavel.comments.nativeads.data.NativeAdCommentModel
import mobi.garlavel.rest.content.Comment

class NativeAdCommentItemFactory : ItemFactory<Comment> {

    override fun createItem(originalPosition: Int) = NativeAdCommentModel(originalPosition)

}
