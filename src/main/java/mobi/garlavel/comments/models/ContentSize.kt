package mobi.garlavel.comments.models

import co.`milavia`.bricks.DontObfuscate

/** Pixel size of a content item attached to a comment, kept for laying out its preview. */
@DontObfuscate
data class ContentSize(val width: Int, val height: Int)
