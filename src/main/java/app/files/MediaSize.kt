package app.files

/** Pixel size of a picked or uploaded image: the avatar and chat cover checks share the comments' size type. */
typealias MediaSize = mobi.garlavel.comments.models.ContentSize
