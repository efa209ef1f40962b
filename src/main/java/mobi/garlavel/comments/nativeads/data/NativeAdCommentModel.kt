package mobi.garlavel.comments.nativeads.data

import mobi.garlavel.rest.content.Comment

/**
 * A row of the comments list that holds a native ad instead of a comment, so the ad sits among
 * the comments; [ad] is the row's original position, which the ad placer maps to its ad.
 */
class NativeAdCommentModel(val ad: Int) : Comment()
