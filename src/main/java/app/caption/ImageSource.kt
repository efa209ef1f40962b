package app.caption

import image.CroppableDrawable

/**
 * Типизированное представление изображения.
 */
data class ImageSource(val drawable: CroppableDrawable) : MediaSource()
